package shop.order.callback;

/**
 * Receives order lifecycle events, each identified by orderId.
 */
public interface OrderCallback {
    void onOrderCreated(String orderId, String orderNumber);
    void onPaymentReceived(String orderId, long paidAmount, int payType);
    void onOrderCancelled(String orderId, String reason);
}
