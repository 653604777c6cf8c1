/*
 * Blurs a bitmap with a stack blur of radius 25 and returns the result as a new mutable copy,
 * leaving the input bitmap untouched by this code. A horizontal pass slides a 51-entry window
 * along each row and writes the blurred red, green and blue values into three separate arrays. A
 * vertical pass then slides the same window down each column of those arrays and writes the final
 * colors back into the pixel array. Both passes share the stack ring buffer and the clampedOffsets
 * table, so the horizontal pass must finish before the vertical pass reuses them.
 */
package app.ui.sizing;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class FastBlur {
    // Stack blur with a radius of 25 on a mutable copy of the bitmap; alpha is kept.
    public static Bitmap fastBlur(Bitmap bitmap) {
        // A null bitmap gives a null result, and no copy is made.
        if (bitmap == null) {
            return null;
        }
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int lastColumn = width - 1;
        int lastRow = height - 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // Sized to the longer side because it holds column offsets during the horizontal pass and
        // row offsets (already multiplied by width) during the vertical pass.
        int[] clampedOffsets = new int[Math.max(width, height)];
        // Lookup table dividing a weighted sum by 676 (26 * 26).
        int[] divide = new int[173056];
        // 173056 is 256 * 676, so it covers the largest possible weighted sum, 255 * 676 = 172380,
        // and any channel sum indexes in range.
        for (int i = 0; i < 173056; i++) {
            divide[i] = i / 676;
        }
        // The 51 slots (radius * 2 + 1) form a ring buffer of r, g, b triples, and stackPointer
        // marks the slot of the center pixel.
        int[][] stack = (int[][]) Array.newInstance(int.class, 51, 3);
        int index = 0;
        int rowOffset = 0;
        // Horizontal pass.
        for (int y = 0; y < height; y++) {
            int blueInSum = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int blueOutSum = 0;
            int greenOutSum = 0;
            int redOutSum = 0;
            int greenInSum = 0;
            int redInSum = 0;
            // Fills the window for column 0 with offsets -25..25 clamped to 0..lastColumn, so the
            // left edge pixel fills the 26 slots k = -25..0. Weights run from 1 at the ends to 26
            // at the center and add up to 676. Entries with k > 0 go to the in sums (right half),
            // and the rest, including the center, go to the out sums. For a row of solid gray 100
            // the sum is 67600, which maps to 100.
            for (int k = -25; k <= 25; k++) {
                int pixel = pixels[index + Math.min(lastColumn, Math.max(k, 0))];
                int[] entry = stack[k + 25];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = 26 - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = 25;
            for (int x = 0; x < width; x++) {
                // The output for column x is the current weighted sum divided by 676 through the
                // table.
                reds[index] = divide[redSum];
                greens[index] = divide[greenSum];
                blues[index] = divide[blueSum];
                // Subtracting the out sum lowers the weight of every left-half entry by one. The
                // step that adds the in sum later raises the weight of every right-half entry by
                // one, which moves the weighted window one column to the right.
                int newRedSum = redSum - redOutSum;
                int newGreenSum = greenSum - greenOutSum;
                int newBlueSum = blueSum - blueOutSum;
                // This slot holds the leftmost entry, column x - 25. It leaves the out sum and is
                // then overwritten with the incoming column x + 26.
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int newRedOutSum = redOutSum - entry[0];
                int newGreenOutSum = greenOutSum - entry[1];
                int newBlueOutSum = blueOutSum - entry[2];
                // Offsets depend only on x and width, so they are computed during the first row
                // and reused for every later row.
                if (y == 0) {
                    // This clamps the incoming column to the right edge. For width 40 and x = 20,
                    // min(46, 39) gives 39, so the last column repeats.
                    clampedOffsets[x] = Math.min(x + 25 + 1, lastColumn);
                }
                int pixel = pixels[rowOffset + clampedOffsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int newRedInSum = redInSum + entry[0];
                int newGreenInSum = greenInSum + entry[1];
                int newBlueInSum = blueInSum + entry[2];
                redSum = newRedSum + newRedInSum;
                greenSum = newGreenSum + newGreenInSum;
                blueSum = newBlueSum + newBlueInSum;
                stackPointer++;
                stackPointer %= 51;
                // The entry that becomes the new center moves from the in sums to the out sums.
                int[] next = stack[stackPointer % 51];
                redOutSum = newRedOutSum + next[0];
                greenOutSum = newGreenOutSum + next[1];
                blueOutSum = newBlueOutSum + next[2];
                redInSum = newRedInSum - next[0];
                greenInSum = newGreenInSum - next[1];
                blueInSum = newBlueInSum - next[2];
                index++;
            }
            // After a row, index has advanced by width, so it and rowOffset both point at the
            // start of the next row.
            rowOffset += width;
        }
        // Vertical pass.
        for (int x = 0; x < width; x++) {
            // Starts 25 rows above the top. The Math.max below clamps those reads to row 0, and
            // the k < lastRow check stops advancing at the last row, so short images repeat their
            // last row.
            int rowStart = width * -25;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int blueInSum = 0;
            int blueOutSum = 0;
            int greenOutSum = 0;
            int redOutSum = 0;
            int greenInSum = 0;
            int redInSum = 0;
            for (int k = -25; k <= 25; k++) {
                int offset = Math.max(0, rowStart) + x;
                int[] entry = stack[k + 25];
                entry[0] = reds[offset];
                entry[1] = greens[offset];
                entry[2] = blues[offset];
                int weight = 26 - Math.abs(k);
                redSum += reds[offset] * weight;
                greenSum += greens[offset] * weight;
                blueSum += blues[offset] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (k < lastRow) {
                    rowStart += width;
                }
            }
            int pixelIndex = x;
            int stackPointer = 25;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha bits and replaces only RGB. Overwriting pixels is fine
                // here because this pass reads only the channel arrays.
                pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | divide[redSum] << 16 | divide[greenSum] << 8 | divide[blueSum];
                int newRedSum = redSum - redOutSum;
                int newGreenSum = greenSum - greenOutSum;
                int newBlueSum = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int newRedOutSum = redOutSum - entry[0];
                int newGreenOutSum = greenOutSum - entry[1];
                int newBlueOutSum = blueOutSum - entry[2];
                // Row offsets are computed on the first column and reused for all columns.
                if (x == 0) {
                    clampedOffsets[y] = Math.min(y + 26, lastRow) * width;
                }
                int offset = clampedOffsets[y] + x;
                entry[0] = reds[offset];
                entry[1] = greens[offset];
                entry[2] = blues[offset];
                int newRedInSum = redInSum + entry[0];
                int newGreenInSum = greenInSum + entry[1];
                int newBlueInSum = blueInSum + entry[2];
                redSum = newRedSum + newRedInSum;
                greenSum = newGreenSum + newGreenInSum;
                blueSum = newBlueSum + newBlueInSum;
                stackPointer++;
                stackPointer %= 51;
                int[] next = stack[stackPointer];
                redOutSum = newRedOutSum + next[0];
                greenOutSum = newGreenOutSum + next[1];
                blueOutSum = newBlueOutSum + next[2];
                redInSum = newRedInSum - next[0];
                greenInSum = newGreenInSum - next[1];
                blueInSum = newBlueInSum - next[2];
                pixelIndex += width;
            }
        }
        // The blurred pixels go into the copy, never into the caller's bitmap.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }
}
