// remembers which list (page key) and row opened a
// dynamic's detail screen, and whether that dynamic was deleted there, so the list can drop the
// row when it resumes and then reset().
package com.evterio.base.business;

public class DynamicDeleteUtils {
    private static final DynamicDeleteUtils INSTANCE = new DynamicDeleteUtils();

    private int page;
    private int position = -1;
    private boolean delete;

    public static DynamicDeleteUtils getInstance() {
        return INSTANCE;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDelete() {
        return delete;
    }

    /** Set by the detail screen once the dynamic is deleted. */
    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void reset() {
        page = 0;
        position = -1;
        delete = false;
    }
}
