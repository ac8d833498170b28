/*
 * Holds one bag line as string properties, each with a getter and setter. DatabaseHandler hands
 * these back for a guest. AddToCart also builds them from the server cart reply, filling each
 * field from the reply and setting the local-only ids to empty strings. Price and quantity stay
 * text, and each reader parses them itself.
 */
package com.torrovo.local_date;

/**
 * One row of the guest cart kept by {@link DatabaseHandler} (table add_cart). Every value is a
 * string, as the table hands them back.
 */
public class Contact {
    /**
     * Filled only for local rows; server rows set it to an empty string.
     */
    private String _id;
    private String _name;
    private String size;
    private String price;
    private String quantity;
    private String color;
    private String productId;
    private String imageUrl;
    private String sizeId;
    private String colorId;
    /**
     * Comes from the server's "Stock" value for a signed-in bag.
     */
    private String totalavailableQuantity;
    private String orginal_price;
    private String discount;
    private String luluPoints;
    /**
     * The server's cart line id. AddToCart sends it to move the line to the wishlist.
     */
    private String itemId;
    private String category_id;
    private String returnable;
    /**
     * AddToCart compares this to "Yes", ignoring case, to decide that a line is already in the
     * wishlist; null counts as not there.
     */
    private String wishlist;

    public Contact() {
    }

    /**
     * The parameters take colorId before sizeId, the reverse of the field order, so callers must
     * pass them in that order. _id, itemId, category_id, returnable and wishlist are not
     * parameters and stay null until set.
     */
    public Contact(String _name, String size, String price, String quantity, String color, String productId,
                   String imageUrl, String colorId, String sizeId, String totalavailableQuantity,
                   String orginal_price, String discount, String luluPoints) {
        this._name = _name;
        this.size = size;
        this.price = price;
        this.quantity = quantity;
        this.color = color;
        this.productId = productId;
        this.imageUrl = imageUrl;
        this.colorId = colorId;
        this.sizeId = sizeId;
        this.totalavailableQuantity = totalavailableQuantity;
        this.orginal_price = orginal_price;
        this.discount = discount;
        this.luluPoints = luluPoints;
    }

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String get_name() { return _name; }
    public void set_name(String _name) { this._name = _name; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getSizeId() { return sizeId; }
    public void setSizeId(String sizeId) { this.sizeId = sizeId; }
    public String getColorId() { return colorId; }
    public void setColorId(String colorId) { this.colorId = colorId; }
    public String getTotalavailableQuantity() { return totalavailableQuantity; }
    public void setTotalavailableQuantity(String totalavailableQuantity) { this.totalavailableQuantity = totalavailableQuantity; }
    public String getOrginal_price() { return orginal_price; }
    public void setOrginal_price(String orginal_price) { this.orginal_price = orginal_price; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getLuluPoints() { return luluPoints; }
    public void setLuluPoints(String luluPoints) { this.luluPoints = luluPoints; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getCategory_id() { return category_id; }
    public void setCategory_id(String category_id) { this.category_id = category_id; }
    public String getReturnable() { return returnable; }
    public void setReturnable(String returnable) { this.returnable = returnable; }
    public String getWishlist() { return wishlist; }
    public void setWishlist(String wishlist) { this.wishlist = wishlist; }
}
