/*
 * Serializable secondary category whose name, order number and label id are final and start as "";
 * id has no initial value and stays null until set.
 */
package cc.zenrirex.network.bean;

import java.io.Serializable;

public final class SecondaryClassDTO implements Serializable {

    private final String name;

    private final String orderNumber;

    private final String secondLabelId;
    private String id;

    public SecondaryClassDTO() {
        name = "";
        orderNumber = "";
        secondLabelId = "";
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }
}
