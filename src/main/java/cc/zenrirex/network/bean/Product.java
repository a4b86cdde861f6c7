/*
 * Serializable product entry with an icon, name, description, id, nullable numeric type and an
 * integral price; only getters are defined, and integralPrice has none.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

/*
兑换内容
 */
public final class Product implements Serializable {
    private String iconUrl;
    private String name;
    private String productDesc;
    private String productId;
    private Integer type;
    private String integralPrice;

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getProductDesc() {
        return this.productDesc;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final Integer getType() {
        return this.type;
    }
}
