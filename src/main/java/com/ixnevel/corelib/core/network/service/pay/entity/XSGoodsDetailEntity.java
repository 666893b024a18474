package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * A VIP package on sale. Prices are in cents; hot is "1" for a package to point out. select marks
 * the package the student picked and is set on the client only.
 */
public class XSGoodsDetailEntity {

    private int id;
    private String name;
    private String des;
    private int original_price;
    private int price;
    private String hot;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public int getPrice() {
        return price;
    }

    public String getHot() {
        return hot;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
