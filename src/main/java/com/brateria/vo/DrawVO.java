/*
 * Holds the handles of a mesh's vertex, index, texture and normal buffers plus how many indices to
 * draw, as plain mutable fields behind getters and setters. Nothing here allocates, checks or
 * frees the buffers, so a field left at 0 means only that its setter has not run.
 */
package com.brateria.vo;

/**
 * Handles of the hardware buffers a mesh is drawn from, and how many indices to draw.
 */
public class DrawVO {
    /**
     * All four handles start at 0 and change only through their setters.
     */
    private int vertexBufferId, indexBufferId, textureBufferId, normalBufferId;
    private int numOfIndices;

    public int getVertexBufferId() {
        return vertexBufferId;
    }

    public void setVertexBufferId(int vertexBufferId) {
        this.vertexBufferId = vertexBufferId;
    }

    public int getIndexBufferId() {
        return indexBufferId;
    }

    public void setIndexBufferId(int indexBufferId) {
        this.indexBufferId = indexBufferId;
    }

    public int getTextureBufferId() {
        return textureBufferId;
    }

    public void setTextureBufferId(int textureBufferId) {
        this.textureBufferId = textureBufferId;
    }

    public int getNormalBufferId() {
        return normalBufferId;
    }

    public void setNormalBufferId(int normalBufferId) {
        this.normalBufferId = normalBufferId;
    }

    public int getNumOfIndices() {
        return numOfIndices;
    }

    public void setNumOfIndices(int numOfIndices) {
        this.numOfIndices = numOfIndices;
    }
}
