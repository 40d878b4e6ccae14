/*
 * Builds in-memory sample data: ten categories named "Category 0" to "Category 9", each with a
 * random number of children, which can be looked up by exact name. Nothing is cached, so every
 * call to getCategories or get builds a new tree.
 */
package com.obsania.userapp.model;

import java.util.ArrayList;
import java.util.Random;

public class Category {
    public String name;

    public ArrayList<Category> children = new ArrayList<Category>();
    /**
     * Starts empty, and no code in this class adds to it.
     */
    public ArrayList<String> selection = new ArrayList<String>();

    public Category() {
    }

    public Category(String name) {
        this();
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Each pass compares i with a fresh draw from 1 to 9. Because i starts at 0 and every draw is
     * at least 1, there is always at least one child and at most nine. For example, draws 5 then 1
     * give "Child 0" only, stopping at i=1.
     */
    private void generateChildren() {
        Random rand = new Random();
        // The bound is drawn again on every pass of the loop
        for (int i = 0; i < rand.nextInt(10-1) + 1; i++) {
            Category child = new Category("Child " + i);
            children.add(child);
        }
    }

    public static ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<Category>();
        for (int i = 0; i < 10; i++) {
            Category category = new Category("Category " + i);
            category.generateChildren();
            categories.add(category);
        }
        return categories;
    }

    /**
     * Rebuilds all categories on each call, so two calls with the same name return different
     * objects with different children. The match is case-sensitive. An unknown or null name
     * returns null.
     */
    public static Category get(String name) {
        ArrayList<Category> categories = getCategories();
        for (Category category : categories) {
            if (category.name.equals(name))
                return category;
        }
        return null;
    }
}
