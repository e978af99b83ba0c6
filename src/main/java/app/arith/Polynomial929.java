package app.arith;

// A polynomial over PrimeField929, held as its field and its coefficients
public final class Polynomial929 {
    public final PrimeField929 field;
    public final int[] coefficients;

    public Polynomial929(PrimeField929 field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
