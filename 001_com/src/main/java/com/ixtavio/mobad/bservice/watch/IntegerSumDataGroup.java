/*
 * Keeps a running int total of handled values until reset zeroes it; a null value throws on
 * unboxing.
 */
package com.ixtavio.mobad.bservice.watch;

public class IntegerSumDataGroup implements IDataGroup<Integer> {

    private int sum = 0;

    @Override
    public void handle(Integer data) {
        sum += data.intValue();
    }

    public int getSum() {
        return sum;
    }

    @Override
    public void reset() {
        sum = 0;
    }

}
