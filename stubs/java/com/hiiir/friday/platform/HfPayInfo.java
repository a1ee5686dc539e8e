// Stand-in for Fetnet's friDay pay order info: the product, its price and the customer id of a
// payment that HfPlatform.buy is asked to make.
package com.hiiir.friday.platform;

public class HfPayInfo {
    String productName;
    double productPrice;
    String productId;
    String custId;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }
}
