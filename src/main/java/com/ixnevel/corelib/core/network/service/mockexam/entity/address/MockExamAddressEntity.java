package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

/**
 * A row of the mock-exam address list; the item type picks its look.
 */
public class MockExamAddressEntity {

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
