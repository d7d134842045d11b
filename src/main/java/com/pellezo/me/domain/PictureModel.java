/*
 * Single-field bean: FileName is null until set, and nothing here checks it or builds a full
 * address from it.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

/**
 * One picture of a PictureListModel page; FileName is the address the grid loads.
 */
public class PictureModel implements Serializable {
    private String FileName;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }
}
