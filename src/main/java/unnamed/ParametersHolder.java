/*
 * Single accessor contract for objects that hand out a ParameterSet.
 */
package unnamed;

public interface ParametersHolder
{
    ParameterSet getParameters();
}
