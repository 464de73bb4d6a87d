/*
 * Stand-in for Blogger, the blog's feed server, which can't be reached here: a small HTTP server
 * on 127.0.0.1 that answers GET /feeds/<blog>/posts/default?alt=rss&max-results=N with an RSS 2.0
 * feed built from a posts data file (one post a line, tab-separated: title, link, pubDate in
 * RFC 822 form, category (may be empty), HTML description), newest first, at most N items. Other
 * paths get 404. The file is read on every request, so posts added to it show on the next fetch.
 *
 * Alone:   java stubs/blogger/BloggerServer.java <port> <posts file>
 * In a test: BloggerServer.start(0, postsFile), then point the setting prefFeedUrl at it.
 */
package blogger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BloggerServer {

    /**
     * Any blog ID gets the same posts; Blogger serves only that blog's.
     */
    private static final Pattern FEED = Pattern.compile("/feeds/[^/]+/posts/default");
    private static final Pattern MAX_RESULTS = Pattern.compile("(?:^|&)max-results=(\\d+)");

    public static HttpServer start(int port, Path posts) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, posts));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path posts) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (!"GET".equals(exchange.getRequestMethod())
                || !FEED.matcher(exchange.getRequestURI().getPath()).matches()) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        // alt is ignored, so RSS always comes back; Blogger sends Atom without alt=rss.
        Matcher max = MAX_RESULTS.matcher(query == null ? "" : query);
        send(exchange, 200, "application/rss+xml; charset=UTF-8",
                rss(posts, max.find() ? Integer.parseInt(max.group(1)) : 25));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String rss(Path posts, int maxResults) throws IOException {
        List<String[]> items = new ArrayList<>();
        for (String line : Files.readAllLines(posts, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) items.add(line.split("\t", -1));
        }
        items.sort(Comparator.comparingLong((String[] post) -> time(post[2])).reversed());
        // Channel title and link are fixed here, unlike Blogger's, which are the blog's own.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>Blog</title><link>http://127.0.0.1/</link><description>Posts</description>\n");
        for (String[] post : items.subList(0, Math.min(maxResults, items.size()))) {
            xml.append("<item>").append(element("title", post[0])).append(element("link", post[1]))
                    .append(element("pubDate", post[2]));
            if (!post[3].isEmpty()) xml.append(element("category", post[3]));
            xml.append(element("description", post[4])).append("</item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private static long time(String pubDate) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH).parse(pubDate).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String element(String name, String value) {
        String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Blogger stand-in on http://127.0.0.1:" + args[0]
                + "/feeds/BLOG_ID/posts/default?alt=rss&max-results=25");
    }
}
