/*
 * Interface giving ChartDataSet2 lookups by integer index alongside an int size.
 */
package unnamed;

public interface DataSetCollection {
    ChartDataSet2 getDataSet(int index);

    int getSize();
}
