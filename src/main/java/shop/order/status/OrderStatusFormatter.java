/*
 * Maps a numeric order status code to a fixed display label through one shared stateless instance.
 */
package shop.order.status;

public final class OrderStatusFormatter {
    public static final OrderStatusFormatter INSTANCE = new OrderStatusFormatter();

    public final String statusText(Integer status) {
        // Null or any code outside 1 to 5 falls through every check and yields an empty string.
        return (status != null && status.intValue() == 1) ? "未领取" : (status != null && status.intValue() == 2) ? "待发货" : (status != null && status.intValue() == 3) ? "已发货" : (status != null && status.intValue() == 4) ? "已完成" : (status != null && status.intValue() == 5) ? "已封禁" : "";
    }
}
