/*
 * Drives SignInPresenter against the test server. The first sign-in calls back. A repeat sign-in
 * shows the server's message as a toast, and its counted callback is not waited for. Show-info and
 * show-enter requests fill the presenter's fields. An offline show-info shows the network toast
 * and never calls back, which leaves the count at 3.
 */
package app.sign;

import static org.junit.Assert.*;

import com.mivivel.net.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

public class SignInPresenterTest extends ServerTest {

    @Test
    public void repeatedSignInShowsServerMessageAndNoNetworkShowsNetworkToast() {
        SignInPresenter p = new SignInPresenter();
        AtomicInteger calls = new AtomicInteger();
        p.requestSignIn((status, msg) -> calls.incrementAndGet());
        until(() -> calls.get() == 1);
        // The wait is on the toast instead of the counter, because the server reports that today
        // is already signed.
        p.requestSignIn((status, msg) -> calls.incrementAndGet());
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());

        p.requestShowInfo(calls::incrementAndGet);
        until(() -> calls.get() == 2);
        assertTrue(p.todayIsSign);
        assertEquals(1, p.curDays);
        assertEquals(7, p.daysConfig);
        assertEquals(1, p.signState);
        assertFalse(p.canCash);
        p.requestIsShowEnter(calls::incrementAndGet);
        until(() -> calls.get() == 3);
        assertTrue(p.showEnter);

        offline(() -> {
            p.requestShowInfo(calls::incrementAndGet);
            until(() -> ShadowToast.shownToastCount() == 2);
        });
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(3, calls.get());
    }
}
