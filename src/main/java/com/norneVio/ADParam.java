/*
 * Keeps a placement's fixed id and code plus a status that starts at 0, which is none of the four
 * constants, and is overwritten by each load or open report, so only the latest outcome is kept.
 */
package com.norneVio;

import java.io.Serializable;

/**
 * One ad placement: its id and its code (the slot, or the page for a web video). The agent reports
 * each load and open on it; the latest status is kept for the framework to read.
 */
public class ADParam implements Serializable {
    /**
     * Status values run from 1 to 4; Example indexes its STATUS names by them, with index 0 for a
     * param never reported on.
     */
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAIL = 2;
    public static final int OPEN_SUCCESS = 3;
    public static final int OPEN_FAIL = 4;

    private final int mId;
    private final String mCode;
    private int mStatus;

    public ADParam(int id, String code) {
        mId = id;
        mCode = code;
    }

    public int getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatusLoadSuccess() {
        mStatus = LOAD_SUCCESS;
    }

    public void setStatusLoadFail() {
        mStatus = LOAD_FAIL;
    }

    public void openSuccess() {
        mStatus = OPEN_SUCCESS;
    }

    public void openFail() {
        mStatus = OPEN_FAIL;
    }
}
