/*
 * One order's fields as strings; OrderItem reads price as cents and status "1" as paid.
 */
package com.ixnevel.pay.items.model;

public class OrderEntity {

    public String orderNo;
    public String name;
    public String createTime;
    public String price;
    public String status;

}
