/*
 * Reads and writes files either as whole strings or as arrays of lines, encoding and decoding
 * through the platform default charset. The two writers, writeLines and writeFile, replace the
 * target file's contents, and each has a matching reader. readFile returns the whole text that
 * writeFile stored. readLines returns lines only up to the first blank one, so a list written by
 * writeLines reads back only as far as its first blank entry. Each method catches exceptions from
 * its own file work and returns normally: the writers and the line readers print the stack trace,
 * while readFile instead sets the static flag Mico.fileReadFailed and returns an empty string.
 */
package com.teldetia.mico;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

/**
 * The methods keep no state of their own between calls. Apart from their locals, the only state
 * any of them touches is Mico.fileReadFailed, which readFile sets, so the methods can be called in
 * any order.
 */
public final class FileUtil {

    // Table of precomputed integer values

    static final int[] lookupTable = new int[] {

            IntSum.sumOfThree(42, 42, 0),
            IntSum.sumOfSeven(17,
                IntSum.sumOfFour(5, 5, 5, 2),
                IntSum.sumOfSix(3, 3, 3, 3, 3, 2),
                IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 5),
                IntSum.sumOfSix(3, 3, 3, 3, 3, 2),
                IntSum.sumOfFive(4, 4, 4, 4, 1),
                2
            ),
            IntSum.sumOfFour(
                IntSum.sumOfFive(8, 8, IntSum.sumOfThree(4, 4, 0), 8, 1),
                33,
                33,
                2
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfFour(6, 6, IntSum.sumOfThree(3, 3, 0), 1),
                19,
                19,
                IntSum.sumOfFour(6, IntSum.sumOfFour(2, 2, 2, 0), IntSum.sumOfFour(2, 2, 2, 0), 1),
                19,
                19,
                0
            ),
            IntSum.sumOfThree(
                IntSum.sumOfFive(
                    IntSum.sumOfThree(6, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0), 0),
                    12,
                    12,
                    IntSum.sumOfSix(2, 2, 2, 2, 2, 2),
                    2
                ),
                IntSum.sumOfFive(
                    IntSum.sumOfSix(2, 2, 2, 2, 2, 2),
                    12,
                    IntSum.sumOfThree(6, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0), 0),
                    IntSum.sumOfFive(3, 3, 3, 3, 0),
                    2
                ),
                1
            ),
            IntSum.sumOfSeven(5, 5, 5, 5, 5, 5, 2),
            IntSum.sumOfThree(
                IntSum.sumOfSix(
                    10,
                    IntSum.sumOfFive(2, 2, 2, 2, 2),
                    10,
                    IntSum.sumOfThree(5, 5, 0),
                    10,
                    2
                ),
                IntSum.sumOfFour(
                    17,
                    IntSum.sumOfFour(5, 5, 5, 2),
                    IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 5),
                    1
                ),
                1
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfThree(9, 9, 1),
                IntSum.sumOfFive(4, 4, 4, 4, 3),
                IntSum.sumOfSix(3, 3, 3, 3, 3, 4),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 1),
                19,
                19,
                1
            ),
            IntSum.sumOfFive(
                8,
                IntSum.sumOfSix(1, 1, 1, 1, 1, 3),
                IntSum.sumOfFive(2, 2, 2, 2, 0),
                8, 0
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfFive(4, 4, 4, 4, 0),
                16,
                IntSum.sumOfFour(5, 5, 5, 1),
                16,
                IntSum.sumOfSix(3, 3, 3, 3, 3, 1),
                IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 4),
                1
            ),
            IntSum.sumOfThree(
                IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 4),
                16,
                0
            ),
            IntSum.sumOfFour(
                IntSum.sumOfSix(
                    7,
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 1),
                    IntSum.sumOfFive(1, 1, 1, 1, 3),
                    IntSum.sumOfFive(1, 1, 1, 1, 3),
                    7,
                    2
                ),
                IntSum.sumOfSix(
                    7,
                    IntSum.sumOfFour(2, 2, 2, 1),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 2),
                    7,
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 2),
                    2
                ),
                IntSum.sumOfFour(12, 12, 12, 1),
                1
            ),
            IntSum.sumOfFour(38, 38, 38, 0),
            IntSum.sumOfSeven(
                IntSum.sumOfThree(9, IntSum.sumOfFour(3, 3, 3, 0), 0),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 0),
                IntSum.sumOfFour(
                    6,
                    IntSum.sumOfFive(1, 1, 1, 1, 2),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 1),
                    0
                ),
                18,
                18,
                IntSum.sumOfFive(4, 4, 4, 4, 2),
                3
            ),
            IntSum.sumOfFour(
                32,
                IntSum.sumOfFour(
                    IntSum.sumOfSix(2, 2, 2, 2, 2, 0),
                    IntSum.sumOfThree(5, 5, 0),
                    10,
                    2
                ),
                IntSum.sumOfSix(
                    IntSum.sumOfThree(3, 3, 0),
                    6,
                    6,
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 1),
                    2
                ),
                2
            ),
            IntSum.sumOfSeven(18, 18, 18, IntSum.sumOfFive(4, 4, 4, 4, 2), 18, 18, 0),
            IntSum.sumOfThree(50, 50, 1),
            IntSum.sumOfFive(
                IntSum.sumOfSix(5, 5, 5, 5, 5, 2),
                27,
                IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 3),
                IntSum.sumOfFive(IntSum.sumOfThree(3, 3, 0), 6, 6, 6, 3),
                1
            ),
            IntSum.sumOfFour(10, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 4), 10, 2),
            IntSum.sumOfSix(
                23,
                IntSum.sumOfFour(
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 2),
                    7,
                    IntSum.sumOfFive(1, 1, 1, 1, 3),
                    2
                ),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 5),
                23,
                23,
                4
            ),
            IntSum.sumOfFive(
                26,
                IntSum.sumOfFive(6, 6, 6, IntSum.sumOfFive(1, 1, 1, 1, 2), 2),
                26,
                26,
                1
            ),
            IntSum.sumOfSeven(
                19,
                IntSum.sumOfFour(IntSum.sumOfFive(1, 1, 1, 1, 2), 6, 6, 1),
                IntSum.sumOfFour(6, 6, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0), 1),
                19,
                19,
                IntSum.sumOfThree(IntSum.sumOfThree(4, 4, 1), 9, 1),
                2
            ),
            IntSum.sumOfFour(34, 34, 34, 2),
            IntSum.sumOfThree(
                IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 4),
                16,
                0
            ),
            IntSum.sumOfFive(
                29,
                29,
                IntSum.sumOfFive(7, 7, 7, IntSum.sumOfFour(2, 2, 2, 1), 1),
                29,
                0
            ),
            IntSum.sumOfSeven(
                17,
                17,
                17,
                IntSum.sumOfThree(8, 8, 1),
                IntSum.sumOfFive(4, 4, 4, 4, 1),
                IntSum.sumOfThree(IntSum.sumOfFive(2, 2, 2, 2, 0), 8, 1),
                2
            ),
            IntSum.sumOfFour(33, 33, 33, 2),
            IntSum.sumOfSeven(5, 5, 5, 5, 5, 5, 2),
            IntSum.sumOfThree(IntSum.sumOfThree(26, 26, 0), 52, 1),
            IntSum.sumOfSix(
                22,
                IntSum.sumOfFour(
                    IntSum.sumOfFour(2, 2, 2, 1),
                    IntSum.sumOfThree(3, 3, 1),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 2),
                    1
                ),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 4),
                22,
                22,
                0
            ),
            IntSum.sumOfThree(
                IntSum.sumOfFour(
                    IntSum.sumOfThree(IntSum.sumOfFive(2, 2, 2, 2, 1), 9, 1),
                    IntSum.sumOfSix(3, 3, 3, 3, 3, 4),
                    IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 1),
                    0
                ),
                IntSum.sumOfThree(
                    IntSum.sumOfFour(9, IntSum.sumOfSix(1, 1, 1, 1, 1, 4), 9, 1),
                    IntSum.sumOfFive(
                        IntSum.sumOfFour(2, 2, 2, 1),
                        IntSum.sumOfFive(1, 1, 1, 1, 3),
                        7,
                        IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 1),
                        0
                    ),
                    1
                ),
                1
            ),
            IntSum.sumOfThree(58, IntSum.sumOfThree(29, IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 5), 0), 0),
            IntSum.sumOfFive(
                24,
                24,
                24,
                IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 0),
                1
            ),
            IntSum.sumOfFive(
                IntSum.sumOfFour(
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3),
                    9,
                    IntSum.sumOfFive(2, 2, 2, 2, 1),
                    0
                ),
                27,
                27,
                27,
                0
            ),
            IntSum.sumOfSix(
                21,
                21,
                IntSum.sumOfFive(5, 5, 5, 5, 1),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 3),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 3),
                3
            ),
            IntSum.sumOfSix(
                IntSum.sumOfFour(6, IntSum.sumOfThree(3, 3, 0), 6, 1),
                IntSum.sumOfFive(4, 4, 4, 4, 3),
                19,
                19,
                19,
                2
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfFive(4, 4, 4, 4, 3),
                IntSum.sumOfSix(3, 3, 3, 3, 3, 4),
                IntSum.sumOfThree(9, IntSum.sumOfFive(2, 2, 2, 2, 1), 1),
                19,
                19,
                IntSum.sumOfFour(6, IntSum.sumOfSix(1, 1, 1, 1, 1, 1), 6, 1),
                2
            ),
            IntSum.sumOfSeven(
                17,
                IntSum.sumOfFour(5, 5, 5, 2),
                IntSum.sumOfFive(4, 4, 4, 4, 1),
                17,
                17,
                IntSum.sumOfThree(IntSum.sumOfFour(2, 2, 2, 2), IntSum.sumOfThree(4, 4, 0), 1),
                3
            ),
            IntSum.sumOfFive(
                27,
                IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 3),
                IntSum.sumOfSix(5, 5, 5, 5, 5, 2),
                27,
                3
            ),
            IntSum.sumOfFive(
                IntSum.sumOfFour(IntSum.sumOfFour(3, 3, 3, 0), 9, IntSum.sumOfFive(2, 2, 2, 2, 1), 0),
                27,
                27,
                27,
                2
            ),
            IntSum.sumOfFour(
                IntSum.sumOfThree(7, 7, 1),
                15,
                IntSum.sumOfFour(5, 5, 5, 0),
                1
            ),
            IntSum.sumOfSeven(5, 5, 5, 5, 5, 5, 2),
            IntSum.sumOfSeven(
                13,
                13,
                13,
                IntSum.sumOfSix(2, 2, 2, 2, 2, 3),
                13,
                IntSum.sumOfThree(IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0), 6, 1),
                2
            ),
            IntSum.sumOfSeven(
                18,
                IntSum.sumOfSix(3, 3, 3, 3, 3, 3),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 0),
                18,
                IntSum.sumOfFour(
                    IntSum.sumOfFour(2, 2, 2, 0),
                    6,
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0),
                    0
                ),
                IntSum.sumOfFour(
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 1),
                    6,
                    6,
                    0
                ),
                0
            ),
            IntSum.sumOfThree(
                IntSum.sumOfSix(
                    10,
                    IntSum.sumOfFour(3, 3, 3, 1),
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 4),
                    IntSum.sumOfThree(5, 5, 0),
                    IntSum.sumOfSix(2, 2, 2, 2, 2, 0),
                    0
                ),
                50,
                1
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfFive(4, 4, 4, 4, 0),
                16,
                IntSum.sumOfSix(3, 3, 3, 3, 3, 1),
                16,
                16,
                16,
                1
            ),
            IntSum.sumOfFour(
                38,
                IntSum.sumOfThree(IntSum.sumOfSix(3, 3, 3, 3, 3, 4), 19, 0),
                IntSum.sumOfThree(IntSum.sumOfFour(6, IntSum.sumOfSix(1, 1, 1, 1, 1, 1), 6, 1), 19, 0),
                1
            ),
            IntSum.sumOfSix(
                IntSum.sumOfThree(IntSum.sumOfFive(2, 2, 2, 2, 2), 10, 0),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 2),
                IntSum.sumOfFour(IntSum.sumOfSix(1, 1, 1, 1, 1, 1), 6, 6, 2),
                20,
                20,
                1
            ),
            IntSum.sumOfSeven(5, 5, 5, 5, 5, 5, 2),
            IntSum.sumOfThree(
                IntSum.sumOfThree(
                    IntSum.sumOfFour(9, 9, IntSum.sumOfSix(1, 1, 1, 1, 1, 4), 2),
                    29,
                    0
                ),
                IntSum.sumOfFive(
                    IntSum.sumOfFour(4, 4, 4, 2),
                    14,
                    IntSum.sumOfFive(3, 3, 3, 3, 2),
                    14,
                    2
                ),
                0
            ),
            IntSum.sumOfFive(IntSum.sumOfSix(5, 5, 5, 5, 5, 3), 28, 28, 28, 2),
            IntSum.sumOfThree(
                60,
                IntSum.sumOfSix(
                    12,
                    IntSum.sumOfFour(4, 4, 4, 0),
                    12,
                    12,
                    12,
                    0
                ),
                1
            ),
            IntSum.sumOfSix(
                6,
                IntSum.sumOfThree(3, 3, 0),
                IntSum.sumOfFour(2, 2, 2, 0),
                IntSum.sumOfFive(1, 1, 1, 1, 2),
                6,
                2
            ),
            IntSum.sumOfFour(
                IntSum.sumOfSix(
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 1),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 2),
                    IntSum.sumOfThree(3, 3, 1),
                    7,
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 2),
                    3
                ),
                38,
                IntSum.sumOfThree(19, 19, 0),
                0
            ),
            IntSum.sumOfFive(25, 25, 25, 25, 1),
            IntSum.sumOfThree(
                IntSum.sumOfFour(
                    IntSum.sumOfFive(4, 4, 4, 4, 1),
                    IntSum.sumOfFour(5, 5, 5, 2),
                    17,
                    1
                ),
                52,
                1
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfFive(4, 4, 4, 4, 2),
                18,
                18,
                IntSum.sumOfThree(IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3), 9, 0),
                IntSum.sumOfThree(IntSum.sumOfThree(4, 4, 1), 9, 0),
                18,
                2
            ),
            IntSum.sumOfFive(
                IntSum.sumOfFour(9, IntSum.sumOfThree(4, 4, 1), IntSum.sumOfThree(4, 4, 1), 1),
                28,
                28,
                28,
                3
            ),
            IntSum.sumOfSix(
                23,
                23,
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 5),
                23,
                23,
                1
            ),
            IntSum.sumOfSeven(
                16,
                16,
                IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 4),
                16,
                16,
                IntSum.sumOfFive(4, 4, 4, 4, 0),
                1
            ),
            IntSum.sumOfFour(
                36,
                36,
                IntSum.sumOfSix(
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 1),
                    IntSum.sumOfFour(2, 2, 2, 1),
                    7,
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 2),
                    7,
                    1
                ),
                0
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfSix(3, 3, 3, 3, 3, 3),
                IntSum.sumOfFive(4, 4, 4, 4, 2),
                IntSum.sumOfThree(9, IntSum.sumOfFour(3, 3, 3, 0), 0),
                18,
                IntSum.sumOfThree(9, IntSum.sumOfSix(1, 1, 1, 1, 1, 4), 0),
                IntSum.sumOfFour(IntSum.sumOfFour(2, 2, 2, 0), 6, IntSum.sumOfFour(2, 2, 2, 0), 0),
                0
            ),
            IntSum.sumOfSeven(
                17,
                17,
                17,
                IntSum.sumOfFour(5, 5, 5, 2),
                IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 5),
                IntSum.sumOfThree(IntSum.sumOfFour(2, 2, 2, 2), 8, 1),
                3
            ),
            IntSum.sumOfThree(55, 55, 0),
            IntSum.sumOfSeven(
                IntSum.sumOfSix(3, 3, 3, 3, 3, 2),
                17,
                17,
                17,
                IntSum.sumOfFive(4, 4, 4, 4, 1),
                17,
                1
            ),
            IntSum.sumOfFive(
                IntSum.sumOfSix(1, 1, 1, 1, 1, 3),
                8,
                8,
                8,
                0
            ),
            IntSum.sumOfSix(
                IntSum.sumOfFour(7, 7, 7, 2),
                23,
                IntSum.sumOfFive(5, 5, 5, 5, 3),
                IntSum.sumOfSix(4, 4, 4, 4, 4, 3),
                23,
                1
            ),
            IntSum.sumOfFive(
                26,
                IntSum.sumOfFour(8, IntSum.sumOfFour(2, 2, 2, 2), 8, 2),
                IntSum.sumOfFive(6, IntSum.sumOfFive(1, 1, 1, 1, 2), 6, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0), 2),
                26,
                0
            ),
            IntSum.sumOfThree(
                IntSum.sumOfFour(16, 16, 16, 2),
                IntSum.sumOfSeven(
                    IntSum.sumOfFive(2, 2, 2, 2, 0),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 3),
                    IntSum.sumOfFive(2, 2, 2, 2, 0),
                    IntSum.sumOfFive(2, 2, 2, 2, 0),
                    IntSum.sumOfThree(4, 4, 0),
                    8,
                    2
                ),
                1
            ),
            IntSum.sumOfSix(
                IntSum.sumOfFour(2, 2, 2, 0),
                6,
                IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0),
                6,
                6,
                2
            ),
            IntSum.sumOfSix(
                19,
                19,
                IntSum.sumOfThree(IntSum.sumOfFour(3, 3, 3, 0), 9, 1),
                19,
                IntSum.sumOfFive(4, 4, 4, 4, 3),
                2
            ),
            IntSum.sumOfThree(
                IntSum.sumOfFive(
                    IntSum.sumOfThree(7, 7, 0),
                    14,
                    IntSum.sumOfFour(4, 4, 4, 2),
                    IntSum.sumOfSix(2, 2, 2, 2, 2, 4),
                    0
                ),
                56,
                0
            ),
            IntSum.sumOfFour(
                IntSum.sumOfThree(18, 18, 1),
                37,
                IntSum.sumOfFour(12, IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 0), IntSum.sumOfThree(6, 6, 0), 1),
                1
            ),
            IntSum.sumOfFour(
                IntSum.sumOfSix(7, IntSum.sumOfSix(1, 1, 1, 1, 1, 2), IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 1), 7, 7, 1),
                36,
                IntSum.sumOfSix(7, 7, 7, IntSum.sumOfThree(3, 3, 1), 7, 1),
                0
            ),
            IntSum.sumOfThree(
                IntSum.sumOfThree(26, IntSum.sumOfSix(5, 5, 5, 5, 5, 1), 0),
                52,
                1
            ),
            IntSum.sumOfSix(
                IntSum.sumOfSix(3, 3, 3, 3, 3, 4),
                19,
                19,
                IntSum.sumOfThree(9, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3), 1),
                19,
                4
            ),
            IntSum.sumOfFour(
                32,
                IntSum.sumOfSix(
                    6,
                    IntSum.sumOfFive(1, 1, 1, 1, 2),
                    IntSum.sumOfThree(3, 3, 0),
                    6,
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 1),
                    2
                ),
                32,
                1
            ),
            IntSum.sumOfSeven(
                19,
                19,
                IntSum.sumOfThree(9, IntSum.sumOfFour(3, 3, 3, 0), 1),
                IntSum.sumOfSix(3, 3, 3, 3, 3, 4),
                19,
                IntSum.sumOfFive(4, 4, 4, 4, 3),
                2
            ),
            IntSum.sumOfSix(
                IntSum.sumOfFour(7, 7, IntSum.sumOfFive(1, 1, 1, 1, 3), 0),
                21,
                21,
                21,
                IntSum.sumOfFive(5, 5, 5, 5, 1),
                0
            ),
            IntSum.sumOfFour(
                37,
                IntSum.sumOfFive(9, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3), 9, IntSum.sumOfFive(2, 2, 2, 2, 1), 1),
                IntSum.sumOfFour(12, 12, IntSum.sumOfSix(2, 2, 2, 2, 2, 2), 1),
                0
            ),
            IntSum.sumOfFive(
                27,
                27,
                27,
                27,
                2
            ),
            IntSum.sumOfFive(
                IntSum.sumOfThree(4, 4, 0),
                8,
                IntSum.sumOfThree(4, 4, 0),
                IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2),
                0
            ),
            IntSum.sumOfSeven(
                18,
                IntSum.sumOfSix(3, 3, 3, 3, 3, 3),
                IntSum.sumOfThree(9, IntSum.sumOfFour(3, 3, 3, 0), 0),
                18,
                IntSum.sumOfFive(4, 4, 4, 4, 2),
                IntSum.sumOfThree(IntSum.sumOfFive(2, 2, 2, 2, 1), IntSum.sumOfThree(4, 4, 1), 0),
                3
            ),
            IntSum.sumOfFour(
                IntSum.sumOfThree(19, IntSum.sumOfFour(6, IntSum.sumOfFour(2, 2, 2, 0), 6, 1), 0),
                38,
                IntSum.sumOfFive(9, IntSum.sumOfThree(4, 4, 1), 9, IntSum.sumOfSix(1, 1, 1, 1, 1, 4), 2),
                0
            ),
            IntSum.sumOfSeven(5, 5, 5, 5, 5, 5, 2),
            IntSum.sumOfThree(
                IntSum.sumOfFive(
                    IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 0),
                    12,
                    IntSum.sumOfSix(2, 2, 2, 2, 2, 2),
                    IntSum.sumOfThree(
                        IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0),
                        IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0),
                        0
                    ),
                    2
                ),
                50,
                1
            ),
            IntSum.sumOfFive(
                IntSum.sumOfFive(
                    IntSum.sumOfFour(2, 2, 2, 0),
                    6,
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 1),
                    3
                ),
                IntSum.sumOfFive(6, IntSum.sumOfFive(1, 1, 1, 1, 2), 6, IntSum.sumOfThree(3, 3, 0), 3),
                IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 3),
                IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 3),
                1
            ),
            IntSum.sumOfSeven(
                16,
                IntSum.sumOfFour(5, 5, 5, 1),
                IntSum.sumOfThree(IntSum.sumOfThree(4, 4, 0), 8, 0),
                16,
                IntSum.sumOfFive(4, 4, 4, 4, 0),
                IntSum.sumOfThree(IntSum.sumOfFive(2, 2, 2, 2, 0), 8, 0),
                1
            ),
            IntSum.sumOfSix(
                IntSum.sumOfThree(
                    IntSum.sumOfSix(2, 2, 2, 2, 2, 0),
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 4),
                    1
                ),
                IntSum.sumOfFive(5, 5, 5, 5, 1),
                IntSum.sumOfSix(4, 4, 4, 4, 4, 1),
                IntSum.sumOfSix(4, 4, 4, 4, 4, 1),
                IntSum.sumOfThree(IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 4), IntSum.sumOfSix(2, 2, 2, 2, 2, 0), 1),
                0
            ),
            IntSum.sumOfSix(
                21,
                21,
                21,
                IntSum.sumOfThree(10, 10, 1),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 3),
                3
            ),
            IntSum.sumOfFive(
                IntSum.sumOfThree(4, 4, 0),
                IntSum.sumOfThree(4, 4, 0),
                IntSum.sumOfFive(2, 2, 2, 2, 0),
                IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2),
                0
            ),
            IntSum.sumOfSeven(
                16,
                16,
                IntSum.sumOfThree(8, IntSum.sumOfFive(2, 2, 2, 2, 0), 0),
                16,
                IntSum.sumOfThree(IntSum.sumOfThree(4, 4, 0), IntSum.sumOfThree(4, 4, 0), 0),
                16,
                2
            ),
            IntSum.sumOfFour(
                39,
                39,
                IntSum.sumOfSeven(
                    6,
                    6,
                    IntSum.sumOfThree(3, 3, 0),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 1),
                    IntSum.sumOfFour(2, 2, 2, 0),
                    IntSum.sumOfFive(1, 1, 1, 1, 2),
                    3
                ),
                0
            ),
            IntSum.sumOfFour(
                34,
                IntSum.sumOfFour(IntSum.sumOfThree(5, 5, 1), 11, 11, 1),
                IntSum.sumOfFour(11, IntSum.sumOfSix(2, 2, 2, 2, 2, 1), IntSum.sumOfSix(2, 2, 2, 2, 2, 1), 1),
                1
            ),
            IntSum.sumOfFive(
                28,
                28,
                IntSum.sumOfThree(IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 2), IntSum.sumOfFive(3, 3, 3, 3, 2), 0),
                28,
                2
            ),
            IntSum.sumOfFive(
                25,
                IntSum.sumOfThree(IntSum.sumOfFive(3, 3, 3, 3, 0), 12, 1),
                IntSum.sumOfFour(IntSum.sumOfFour(2, 2, 2, 2), 8, IntSum.sumOfThree(4, 4, 0), 1),
                25,
                1
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfFive(4, 4, 4, 4, 2),
                IntSum.sumOfThree(9, 9, 0),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 0),
                18,
                IntSum.sumOfThree(IntSum.sumOfFour(3, 3, 3, 0), IntSum.sumOfSix(1, 1, 1, 1, 1, 4), 0),
                18,
                4
            ),
            IntSum.sumOfFour(
                IntSum.sumOfFive(
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3),
                    9,
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 4),
                    1
                ),
                37,
                37,
                0
            ),
            IntSum.sumOfSix(
                IntSum.sumOfSix(4, 4, 4, 4, 4, 2),
                22,
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 4),
                22,
                22,
                4
            ),
            IntSum.sumOfThree(58, 58, 0),
            IntSum.sumOfSeven(
                IntSum.sumOfFive(2, 2, 2, 2, 2),
                10,
                10,
                IntSum.sumOfFive(2, 2, 2, 2, 2),
                IntSum.sumOfFour(3, 3, 3, 1),
                10,
                4
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfFive(4, 4, 4, 4, 2),
                IntSum.sumOfSix(3, 3, 3, 3, 3, 3),
                IntSum.sumOfFive(4, 4, 4, 4, 2),
                IntSum.sumOfFive(4, 4, 4, 4, 2),
                18,
                18,
                1
            ),
            IntSum.sumOfFive(
                30,
                30,
                30,
                30,
                1
            ),
            IntSum.sumOfFour(
                35,
                IntSum.sumOfFive(
                    IntSum.sumOfFour(2, 2, 2, 2),
                    8,
                    IntSum.sumOfFour(2, 2, 2, 2),
                    8, 3
                ),
                35,
                0
            ),
            IntSum.sumOfThree(
                IntSum.sumOfFour(IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 0), 18, 18, 0),
                54,
                1
            ),
            IntSum.sumOfFive(
                24,
                24,
                IntSum.sumOfFour(
                    IntSum.sumOfThree(4, 4, 0),
                    8,
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2),
                    0
                ),
                IntSum.sumOfFour(8, 8, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2), 0),
                1
            ),
            IntSum.sumOfThree(
                51,
                51,
                1
            ),
            IntSum.sumOfSeven(
                16,
                16,
                IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 4),
                IntSum.sumOfThree(IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2), IntSum.sumOfFour(2, 2, 2, 2), 0),
                16,
                16,
                5
            ),
            IntSum.sumOfFive(
                IntSum.sumOfThree(12, IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 0), 0),
                24,
                24,
                24,
                3
            ),
            IntSum.sumOfFour(
                37,
                37,
                37,
                0
            ),
            IntSum.sumOfThree(
                IntSum.sumOfFive(IntSum.sumOfFour(4, 4, 4, 1), IntSum.sumOfSix(2, 2, 2, 2, 2, 3), IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 1), 13, 2),
                IntSum.sumOfSeven(
                    9,
                    9,
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3),
                    9,
                    9,
                    IntSum.sumOfFour(3, 3, 3, 0),
                    0
                ),
                0
            ),
            IntSum.sumOfFive(
                27,
                27,
                IntSum.sumOfFive(IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0), 6, IntSum.sumOfFour(2, 2, 2, 0), 6, 3),
                27,
                0
            ),
            IntSum.sumOfSix(
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 2),
                20,
                20,
                20,
                IntSum.sumOfSix(4, 4, 4, 4, 4, 0),
                1
            ),
            IntSum.sumOfFour(
                IntSum.sumOfSeven(5, 5, 5, 5, 5, 5, 3),
                IntSum.sumOfSeven(5, 5, 5, 5, 5, 5, 3),
                IntSum.sumOfSeven(5, 5, 5, 5, 5, 5, 3),
                0
            ),
            IntSum.sumOfThree(
                IntSum.sumOfSeven(
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 4),
                    IntSum.sumOfFive(2, 2, 2, 2, 1),
                    9,
                    IntSum.sumOfThree(4, 4, 1),
                    9,
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3),
                    4
                ),
                IntSum.sumOfFour(
                    IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 1),
                    IntSum.sumOfThree(9, IntSum.sumOfSix(1, 1, 1, 1, 1, 4), 1),
                    IntSum.sumOfSix(3, 3, 3, 3, 3, 4),
                    1
                ),
                0
            ),
            IntSum.sumOfSeven(
                IntSum.sumOfSeven(2, 2, 2, 2, 2, 2, 5),
                IntSum.sumOfThree(
                    IntSum.sumOfFive(2, 2, 2, 2, 0),
                    IntSum.sumOfFive(2, 2, 2, 2, 0),
                    1
                ),
                IntSum.sumOfFour(5, 5, 5, 2),
                17,
                17,
                17,
                3
            ),
            IntSum.sumOfFour(
                IntSum.sumOfFive(IntSum.sumOfSix(1, 1, 1, 1, 1, 4), 9, 9, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3), 1),
                IntSum.sumOfSeven(
                    6,
                    6,
                    IntSum.sumOfFive(1, 1, 1, 1, 2),
                    IntSum.sumOfFour(2, 2, 2, 0),
                    IntSum.sumOfSix(1, 1, 1, 1, 1, 1),
                    IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 0),
                    1
                ),
                37,
                0
            ),
            IntSum.sumOfFour(
                36,
                36,
                36,
                2
            ),
            IntSum.sumOfThree(55, 55, 1),
            IntSum.sumOfSix(
                22,
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 4),
                IntSum.sumOfThree(IntSum.sumOfFour(3, 3, 3, 2), 11, 0),
                22,
                22,
                4
            ),
            IntSum.sumOfThree(
                51,
                IntSum.sumOfFour(IntSum.sumOfThree(8, 8, 1), 17, IntSum.sumOfSix(3, 3, 3, 3, 3, 2), 0),
                1
            ),
            IntSum.sumOfSix(19, 19, 19, 19, 19, 2),
            IntSum.sumOfSeven(
                18,
                IntSum.sumOfFive(4, 4, 4, 4, 2),
                IntSum.sumOfSix(3, 3, 3, 3, 3, 3),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 0),
                IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 0),
                IntSum.sumOfSix(3, 3, 3, 3, 3, 3),
                2
            ),
            IntSum.sumOfFour(
                35,
                35,
                IntSum.sumOfFive(8, 8, 8, IntSum.sumOfSix(1, 1, 1, 1, 1, 3), 3),
                0
            ),
            IntSum.sumOfFive(
                30,
                IntSum.sumOfThree(IntSum.sumOfFour(5, 5, 5, 0), 15, 0),
                30,
                IntSum.sumOfThree(IntSum.sumOfFive(3, 3, 3, 3, 3), 15, 0),
                2
            ),
            IntSum.sumOfSeven(
                16,
                IntSum.sumOfSix(3, 3, 3, 3, 3, 1),
                16,
                IntSum.sumOfSix(3, 3, 3, 3, 3, 1),
                16,
                IntSum.sumOfSix(3, 3, 3, 3, 3, 1),
                5
            ),
            IntSum.sumOfFour(
                IntSum.sumOfSix(7, 7, 7, 7, IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 1), 3),
                38,
                38,
                0
            ),
            IntSum.sumOfThree(
                23,
                IntSum.sumOfThree(IntSum.sumOfFour(3, 3, 3, 2), 11, 1),
                0
            ),
            IntSum.sumOfSeven(
                16,
                16,
                IntSum.sumOfFive(4, 4, 4, 4, 0),
                16,
                IntSum.sumOfThree(IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 2), 8, 0),
                16,
                3
            ),
            IntSum.sumOfFour(
                37,
                IntSum.sumOfThree(18, IntSum.sumOfSeven(3, 3, 3, 3, 3, 3, 0), 1),
                37,
                0
            ),
            IntSum.sumOfFive(
                27,
                IntSum.sumOfFour(IntSum.sumOfFour(3, 3, 3, 0), IntSum.sumOfSix(1, 1, 1, 1, 1, 4), 9, 0),
                IntSum.sumOfFour(IntSum.sumOfFive(2, 2, 2, 2, 1), IntSum.sumOfSeven(1, 1, 1, 1, 1, 1, 3), 9, 0),
                IntSum.sumOfSeven(4, 4, 4, 4, 4, 4, 3),
                1
            )

    };

    /**
     * Writes each element's toString() as one line. FileWriter opens the file for overwrite and
     * creates it if absent, so whatever it held before is replaced. Failures, including a null
     * path or a null array, are caught and only printed, so the caller gets no signal. A null
     * array or an empty one leaves an empty file, because the file is already truncated when the
     * writer opens. When the file is read back with readLines, an element whose text is blank
     * stops the read there, and an element whose text contains line breaks comes back as several
     * lines.
     */
    public static void writeLines(String p_file, Object[] p_rows) {
        // The writer is closed, and so flushed, when the block ends, also after a failed row. Text
        // is only guaranteed to be in the file once it has.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(p_file)))) {
            // The index is declared outside the loop, but nothing reads it after the loop ends.
            int i;
            // Rows are written in array order, so line n of the file holds element n. For example,
            // {"a", 7} gives a file whose two lines read a and then 7.
            for (i = 0; i < p_rows.length; i++) {
                // The length passed comes from a second toString() call, so the whole text is
                // written when both calls return the same string, as they do for String elements.
                // A null element throws NullPointerException here: rows before it stay in the
                // file, and rows from it onward are not written.
                writer.write(p_rows[i].toString(), 0, p_rows[i].toString().length());
                // newLine() writes the line.separator system property rather than a fixed
                // character, so line endings depend on the platform that writes the file.
                // BufferedReader.readLine in readLinesOrCreate accepts \n, \r and \r\n, so such
                // files read back on any platform.
                writer.newLine();
            }
        } catch (Exception e) {
            // The exception is printed to standard error and swallowed, so nothing tells the
            // caller whether all, some or none of the rows reached the file.
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole file decoded with the platform default charset, or an empty string when
     * opening or reading fails. A failure also sets the static Mico.fileReadFailed to true. This
     * method never sets the flag back to false, so once raised it stays true through later
     * successful calls unless other code clears it. An existing zero-byte file also returns the
     * empty string but leaves the flag alone, so the flag is the only way to tell failure from
     * empty content.
     */
    public static String readFile(String p_file) {
        // Stays null unless the read call returns without an exception. The null check below uses
        // it to tell failure from success, including success on an empty file.
        byte[] buf = null;
        // Default result, returned untouched when buf stays null.
        String str = "";
        try {
            // Building a File object does no I/O, so a missing path only shows up when the stream
            // is opened two lines below.
            File file = new File(p_file);
            // The buffer is sized to the file's length at this moment. For a missing file,
            // length() returns 0, so a zero-byte array is made before the open below fails. For
            // example, a 12-byte file gives a 12-byte buffer.
            byte[] data = new byte[(int) file.length()];
            // Opening throws FileNotFoundException for a missing file, a directory or an
            // unreadable file. That sends control to the catch with buf still null, so the method
            // returns the empty string.
            BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
            // Reads into data from its start, asking for the full length measured above.
            reader.read(data, 0, (int) file.length());
            // buf is assigned only after the read has returned, so an exception during the read
            // leaves it null and the method returns the empty string.
            buf = data;
            // buf is already set when close runs. If close throws, the catch still sets the
            // failure flag, but the bytes are decoded and returned anyway, so here a raised flag
            // comes with real content.
            reader.close();
        } catch (Exception e) {
            // Sets the shared flag to true and discards the exception without printing it, unlike
            // the other methods in this class, which print the stack trace.
            Mico.fileReadFailed = true;
        }
        // null means the try block failed before the assignment. An empty but non-null buf, from a
        // zero-byte file, falls through and decodes to the same empty string.
        if (buf == null) {
            return str;
        }
        // new String(byte[]) decodes with the platform default charset, the same one writeFile's
        // getBytes() encodes with. Text written by writeFile therefore reads back unchanged under
        // the same JVM configuration, as long as the charset can represent every character in it.
        str = new String(buf);
        return str;
    }

    /**
     * Replaces the file's contents with the string's bytes in the platform default charset,
     * creating the file if absent. The FileOutputStream is opened, truncating the file, before
     * getBytes runs. So a null p_contents leaves an empty file behind along with a printed
     * NullPointerException. Failures are only printed, never passed to the caller.
     */
    public static void writeFile(String p_file, String p_contents) {
        // The stream is closed, and so flushed, when the block ends, also after a failure. The bytes
        // are only guaranteed to reach the file once it has.
        try (BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(new File(p_file)))) {
            // getBytes() with no argument encodes with the platform default charset. Characters
            // that charset cannot represent are replaced, so the byte count can differ from the
            // string's length. For example, "abc" gives 3 bytes in any ASCII-compatible charset.
            byte[] bytes = p_contents.getBytes();
            // The whole array goes in one call. BufferedOutputStream hands data at least as large
            // as its own buffer straight to the file stream instead of copying it.
            writer.write(bytes, 0, bytes.length);
        } catch (Exception e) {
            // The exception is printed and swallowed. Because the stream truncated the file on
            // opening, a failure here can leave the file empty or partly written.
            e.printStackTrace();
        }
    }

    /**
     * Reads lines up to the first blank one without creating the file. A missing file yields an
     * empty array and a printed stack trace rather than an exception.
     */
    public static String[] readLines(String p_file) {
        // Passing false means a missing file is not created, so the open in readLinesOrCreate
        // throws and the result is an empty array.
        return readLinesOrCreate(p_file, false);
    }

    // Reads lines up to the first blank line or end of file
    public static String[] readLinesOrCreate(String p_file, boolean p_create) {
        // Collects accepted lines in file order. Because v is declared outside the try, lines read
        // before an exception are still returned, so a failure partway through can give a partial
        // list rather than an empty one.
        Vector v = new Vector();
        try {
            // Holds the last line read; readLine returns null at end of file, and that null ends
            // the loop.
            String row = null;
            // Building the File object does no I/O; existence is checked just below and the open
            // happens afterwards.
            File file = new File(p_file);
            // With p_create, a missing file is created empty first. The read that follows then
            // sees end of file at once, and the method returns an empty array instead of failing.
            // Without p_create, or when the file already exists, nothing is created and existing
            // content is left as is.
            if (p_create && !file.exists()) {
                // createNewFile's boolean result is not used: it returns false if the file
                // appeared in the meantime. It throws IOException if the parent directory does not
                // exist, which lands in the catch and gives an empty array.
                file.createNewFile();
            }
            // FileReader decodes with the platform default charset, matching writeLines, which
            // encodes through FileWriter with the same charset.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            // A do-while makes at least one readLine happen. The same test guards the add and ends
            // the loop, so the first null or blank line is neither stored nor followed by further
            // reads.
            do {
                // readLine strips the line terminator, whether \n, \r or \r\n, so stored lines
                // never end with one.
                row = reader.readLine();
                // A line counts as blank when trim() leaves nothing, so lines holding only spaces
                // or tabs also stop the read. Accepted lines are stored untrimmed, with their
                // spaces kept. For example, a file with the lines "a", "  b ", "" and "c" yields
                // ["a", "  b "], and "c" is never read.
                if (row != null && row.trim().length() != 0) v.addElement(row);
            } while (row != null && row.trim().length() != 0);
            // Reached only once the loop stops, at end of file or at the first blank line. Any
            // lines after a blank line stay unread.
            reader.close();
        } catch (Exception e) {
            // The exception is printed and swallowed. The method still returns what v holds:
            // nothing for a missing or uncreatable file, or the lines read before the failure.
            e.printStackTrace();
        }
        // toArray with a zero-length String[] returns a new String[] of exactly v.size() elements,
        // in the order the lines were read. An empty Vector gives a zero-length array, so callers
        // never receive null.
        return (String[]) v.toArray(new String[0]);
    }
}
