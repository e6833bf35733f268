package com.alibaba.assessment;

/**
 * Entry point of the migration tool
 *
 */
public class Main {

    /**
     * @param args command line arguments
     */
    public static void main(String[] args) {
        new Migration().run(args);
    }

}
