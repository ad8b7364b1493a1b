/*
 * Plain holder for four int values ia, ib, ja and jb with getters, setters and toString. Nothing
 * here ties the values together or checks them.
 */
package com.brateria.vo.ingame;

public class MultiObstacleVO {

    public MultiObstacleVO() {}

    public MultiObstacleVO(int ia, int ib, int ja, int jb) {
        super();
        this.ia = ia;
        this.ib = ib;
        this.ja = ja;
        this.jb = jb;
    }

    /**
     * Fields are declared apart from each other, but all are plain ints that default to 0 under
     * the no-argument constructor.
     */
    private int ia;

    public int getIa() {
        return ia;
    }

    public int getIb() {
        return ib;
    }

    public int getJa() {
        return ja;
    }

    public int getJb() {
        return jb;
    }

    private int ib;
    private int ja;
    private int jb;

    public void setIa(int ia) {
        this.ia = ia;
    }

    public void setIb(int ib) {
        this.ib = ib;
    }

    public void setJa(int ja) {
        this.ja = ja;
    }

    public void setJb(int jb) {
        this.jb = jb;
    }

    @Override
    public String toString() {
        return "MultiObstacleVO [ia=" + ia + ", ib=" + ib + ", ja=" + ja + ", jb=" + jb + "]";
    }

}
