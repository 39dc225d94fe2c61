/*
 * Reports a payment of 30 through SignInPresenter and waits until the test server's sign state
 * records a paid amount of 30.
 */
package app.sign;

import com.mivivel.net.ServerTest;
import com.mivivel.server.SignRoutes;
import org.junit.Test;

public class PaySuccessReportTest extends ServerTest {
    @Test
    public void recorded() {
        SignInPresenter.reportPaySuccess(30);
        until(() -> SignRoutes.state().paidAmount == 30);
    }
}
