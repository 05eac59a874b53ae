/*
 * Static array helpers that share one Random seeded from the clock: shuffle permutes an array in
 * place through a table of indices, reverse mirrors an int array in place, and clamp bounds a
 * value.
 */
package unnamed;

import java.util.Random;

public final class ArrayUtil
{
    private static final Random random;
    static 
    {
        random = new Random(System.currentTimeMillis());
    }

    public static Object[] shuffle(Object arr[])
    {
        int indices[] = new int[arr.length];
        for(int i = 0; i < indices.length; i++)
            indices[i] = i;
        for(int i = 0; i < arr.length; i++)
        {
            // Math.abs turns a negative remainder into a valid index, so j always lies in
            // 0..length-1; for example -7 % 5 is -2, giving index 2.
            int j = Math.abs(random.nextInt() % arr.length);
            int temp = indices[i];
            indices[i] = indices[j];
            indices[j] = temp;
        }
        // The new order is copied back into arr, so callers see the change and the same array
        // object is returned; an empty array comes back unchanged.
        Object shuffled[] = new Object[arr.length];
        for(int i = 0; i < shuffled.length; i++)
            shuffled[i] = arr[indices[i]];
        for(int i = 0; i < arr.length; i++)
            arr[i] = shuffled[i];
        return arr;
    }

    public static int clamp(int value, int min, int max)
    {
        if(value < 0)
            value = 0;
        if(value > 100)
            value = 100;
        return value;
    }

    public static final void reverse(int arr[])
    {
        // Swaps pairs from both ends toward the middle; with length 5, indices 0 and 4 swap, then
        // 1 and 3, and index 2 stays put.
        for(int i = 0; i < arr.length / 2; i++)
        {
            int temp = arr[i];
            arr[i] = arr[arr.length - 1 - i];
            arr[arr.length - 1 - i] = temp;
        }
    }
}
