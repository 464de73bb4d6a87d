/*
 * Holds a category's name, slug and count, set by the four-argument constructor and read through
 * getters; the empty constructor leaves them null and zero.
 */
package app.model;

public class Category {

    private String name;
    private String slug;
    private int count;

    public Category(){

    }

    public Category(String slug, String name, String taxonomy, int count) {
        this.slug = slug;
        this.name = name;
        this.count = count;
    }

    public int getCount(){
        return count;
    }

    public String getName(){
        return name;
    }

    public String getSlug(){
        return slug;
    }
}
