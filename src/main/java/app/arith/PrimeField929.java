/*
 * Modular arithmetic over the prime 929 using lookup tables. The constructor fills exp with powers
 * of 3 and log with their indices once, after which multiply and inverse turn products into index
 * sums modulo 928. zero and one are constant polynomials over this field.
 */
package app.arith;

public final class PrimeField929 {
    public static final PrimeField929 INSTANCE = new PrimeField929();

    // Powers of the generator 3 modulo 929 and their discrete logarithms
    public final int[] exp = new int[929];
    public final int[] log = new int[929];
    public final Polynomial929 zero;
    public final Polynomial929 one;

    public final int add(int a, int b) {
        return (a + b) % 929;
    }

    public final int multiply(int a, int b) {
        if (a != 0 && b != 0) {
            return this.exp[(this.log[a] + this.log[b]) % 928];
        } else {
            return 0;
        }
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        } else {
            // log[a] + (928 - log[a]) = 928, and exp[928] is 1 because 929 is prime. For a = 1,
            // log is 0 and exp[928] again gives 1.
            return this.exp[928 - this.log[a]];
        }
    }

    public PrimeField929() {
        int value = 1;

        int i;
        for (i = 0; i < 929; ++i) {
            this.exp[i] = value;
            value = value * 3 % 929;
        }

        // Stops at 927 so that exp[928], which is 1 again, does not overwrite log[1] = 0 with 928.
        for (i = 0; i < 928; ++i) {
            this.log[this.exp[i]] = i;
        }

        this.zero = new Polynomial929(this, new int[]{0});
        this.one = new Polynomial929(this, new int[]{1});
    }
}
