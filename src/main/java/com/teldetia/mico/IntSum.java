/*
 * Adds two to eight ints by chaining: each sumOfN adds its last argument to the result of the sum
 * one size smaller, down to sumOfTwo.
 */
package com.teldetia.mico;

public final class IntSum {

    private static int identity(int n) {
        return n;
    }

    private static int sumOfTwo(int a, int b) {
        return identity(a) + identity(b);
    }

    /**
     * Example: sumOfThree(1, 2, 3) is sumOfTwo(1, 2) = 3, plus 3, giving 6; sums past
     * Integer.MAX_VALUE wrap silently.
     */
    static int sumOfThree(int a, int b, int c) {
        return sumOfTwo(a, b) + c;
    }
    
    static int sumOfFour(int a, int b, int c, int d) {
        return sumOfThree(a, b, c) + d;
    }
    
    static int sumOfFive(int a, int b, int c, int d, int e) {
        return sumOfFour(a, b, c, d) + e;
    }

    static int sumOfSix(int a, int b, int c, int d, int e, int f) {
        return sumOfFive(a, b, c, d, e) + f;
    }
    
    static int sumOfSeven(int a, int b, int c, int d, int e, int f, int g) {
        return sumOfSix(a, b, c, d, e, f) + g;
    }
    
    static int sumOfEight(int a, int b, int c, int d, int e, int f, int g, int h) {
        return sumOfSeven(a, b, c, d, e, f, g) + h;
    }
}
