/*
 * Describes one turntable: its id, type, price and the Product entries on it. Each field has a
 * getter and a setter that store values without checks, and getFirstProduct gives a shortcut to
 * the first product.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public final class TurntableBean implements Serializable {

    private Integer price;
    private List<Product> productVOList;
    private String turntableId;
    private Integer type;

    public final Product getFirstProduct() {
        List<Product> list;
        // getFirstProduct returns null when productVOList is null or empty and element 0
        // otherwise, so callers need no size check. For example, an empty list gives null, [p1,
        // p2] gives p1, and [null, p2] still gives null.
        Collection products = productVOList;
        Product product = null;
        if (!(products == null || products.isEmpty())) {
            list = productVOList;
        } else {
            list = null;
        }
        if (list != null) {
            product = list.get(0);
        }
        return product;
    }

    public final Integer getPrice() {
        return price;
    }

    public final List<Product> getProductVOList() {
        return productVOList;
    }

    public final String getTurntableId() {
        return turntableId;
    }

    public final Integer getType() {
        return type;
    }

    public final void setPrice(Integer num) {
        price = num;
    }

    public final void setProductVOList(List<Product> list) {
        productVOList = list;
    }

    public final void setTurntableId(String str) {
        turntableId = str;
    }

    public final void setType(Integer num) {
        type = num;
    }
}
