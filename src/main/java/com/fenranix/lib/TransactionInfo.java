/*
 * Carries one purchase record as plain string fields set one by one. Some getters read them back
 * under other names: getServerId returns sid, getSignature returns dataSignature and
 * getPurchaseTime returns createDate.
 */
package com.fenranix.lib;

public class TransactionInfo {
    private String gameId;
    private String account;
    private String toAccount;
    private String sid;
    private String platform;
    private String purchaseData;
    private String dataSignature;
    private String productId;
    private String extra;
    /**
     * Every getter returns null for a field whose setter was never called.
     */
    private String createDate;

    public void setGameId(String gameId) { this.gameId = gameId; }
    public void setAccount(String account) { this.account = account; }
    public void setToAccount(String toAccount) { this.toAccount = toAccount; }
    public void setSid(String sid) { this.sid = sid; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setPurchaseData(String purchaseData) { this.purchaseData = purchaseData; }
    public void setDataSignature(String dataSignature) { this.dataSignature = dataSignature; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setExtra(String extra) { this.extra = extra; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }

    public String getToAccount() { return toAccount; }
    public String getServerId() { return sid; }
    public String getPurchaseData() { return purchaseData; }
    public String getSignature() { return dataSignature; }
    public String getProductId() { return productId; }
    public String getExtra() { return extra; }
    /**
     * The date string is returned exactly as given, with no parsing or format check.
     */
    public String getPurchaseTime() { return createDate; }
}
