package app.admanager.view;

/**
 * Shows the approval dialog (OrderPayManager.showApproveCommonDialog).
 */
public interface ApproveHandler {
    void showDialog();
}
