/*
 * Holds a count and a greeting that the console shows and updates as attributes, plus add, which
 * returns count plus its argument without changing count, and fail, which always throws
 * IllegalStateException.
 */
package com.lanmenix.wl9.jmx.example;

/**
 * The demo application's managed bean, exported by the MBeanExporter in demo-context.xml.
 */
public class DemoService {

    private int count;

    private String greeting = "hello";

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public int add(int amount) {
        return count + amount;
    }

    public void fail() {
        throw new IllegalStateException("the demo operation failed");
    }
}
