/*
 * Pairs a FiniteField with a FieldFactor and answers the spec's queries from them: the degree
 * comes from the factor, the modulus from the field, and the size is the field's size times the
 * factor's degree.
 */
package unnamed;

import java.math.BigInteger;

public class SizedFieldPair
        implements SizedFieldSpec {
    public final FiniteField field;

    public final FieldFactor factor;

    public SizedFieldPair(FiniteField field, FieldFactor factor) {
        this.field = field;
        this.factor = factor;
    }

    @Override
    public int getDegree() {
        return factor.getDegree();
    }

    @Override
    public int getSize() {
        // A field size of 8 and a factor degree of 3 give 24, computed in int arithmetic.
        return field.getSize() * factor.getDegree();
    }

    @Override
    public BigInteger getModulus() {
        return field.getModulus();
    }

    @Override
    public FiniteField getField() {
        return field;
    }

    @Override
    public FieldFactor getFactor() {
        return factor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SizedFieldPair)) {
            return false;
        }
        SizedFieldPair sizedFieldPair1 = (SizedFieldPair) o;
        return field.equals(sizedFieldPair1.field) && factor.equals(sizedFieldPair1.factor);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal pairs always produce equal
        // hashes.
        return field.hashCode() ^ IntUtils.rotateLeft(factor.hashCode(), 16);
    }
}
