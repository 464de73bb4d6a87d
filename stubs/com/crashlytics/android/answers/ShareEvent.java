/*
 * Stand-in for Crashlytics Answers' ShareEvent (see Answers): a share with its content and method,
 * only the members the app calls.
 */
package com.crashlytics.android.answers;

public class ShareEvent {

    private String contentId, contentName, contentType, method;

    public ShareEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ShareEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "Share{id=" + contentId + ", name=" + contentName + ", type=" + contentType
                + ", method=" + method + "}";
    }
}
