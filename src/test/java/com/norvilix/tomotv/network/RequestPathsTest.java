/*
 * Checks the paths request classes build, joining getAPIName and MakeRequestData with "/" as path
 * does, against fixed expected strings for each API. Store-dependent paths take the store id from
 * Constants, push registration is checked with and without locale and time zone, and the content
 * click request's JSON body is checked as well.
 */
package com.norvilix.tomotv.network;

import static org.junit.Assert.assertEquals;

import com.norvilix.tomotv.Constants;
import com.norvilix.tomotv.network.request.CategoryMetaReq;
import com.norvilix.tomotv.network.request.ContentClickReq;
import com.norvilix.tomotv.network.request.DomainApiReq;
import com.norvilix.tomotv.network.request.PeriodListReq;
import com.norvilix.tomotv.network.request.PurchasePackCheckReq;
import com.norvilix.tomotv.network.request.PurchaseValidReceiptReq;
import com.norvilix.tomotv.network.request.PushRegisterReq;
import com.norvilix.tomotv.network.request.SingleAndPackageMetaReq;
import com.norvilix.tomotv.network.request.Req;
import com.norvilix.tomotv.network.request.SubscriptionValidReceiptReq;
import com.norvilix.tomotv.network.request.VersionReq;
import com.norvilix.tomotv.vo.ContentClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request classes build the paths the server answers (API name + "/" + parameters). */
@RunWith(RobolectricTestRunner.class)
public class RequestPathsTest {

	private static String path(Req req) {
		return req.getAPIName() + "/" + req.MakeRequestData();
	}

	@Test
	public void pathsFollowTheServerTable() {
		assertEquals("api/domain/tvgl/1", path(new DomainApiReq("tvgl", "1")));
		assertEquals("v1/tomoapp/tomotv/1.0.0/1/dev", path(new VersionReq("1.0.0", "1", "dev")));
		assertEquals("v1/tomoapp/data/period/tomotv/1/dev", path(new PeriodListReq("1", "dev")));
		// The category and pkg2 paths embed the store id, so their expected strings follow
		// whichever store Constants reports.
		String store = Constants.getStoreId();
		assertEquals("v1/tomoapp/category/tomotv/" + store + "/dev", path(new CategoryMetaReq("dev")));
		assertEquals("v1/tomoapp/data/pkg2/tomotv/" + store + "/dev/5", path(new SingleAndPackageMetaReq("dev", 5L)));
		assertEquals("v1/tomoapp/purchase/check/tomotv/1/dev/7", path(new PurchasePackCheckReq("1", "dev", 7)));
		assertEquals("v1/tomoapp/purchase/V3/1/tomotv/dev/7", path(new PurchaseValidReceiptReq("1", "tomotv", "dev", 7)));
		assertEquals("v1/purchase/period/1/tomotv/dev/7", path(new SubscriptionValidReceiptReq("1", "dev", 7)));
	}

	@Test
	public void pushRegisterTakesLocaleAndTimeZoneOnlyTogether() {
		PushRegisterReq req = new PushRegisterReq("tomotv", "1", "dev", "tok");
		assertEquals("v1/push/register/tomotv/1/dev/tok", path(req));
		// With an empty time zone the locale is not added either: the path stays as without global
		// params.
		req.setGlobalParam("en_US", "");
		assertEquals("v1/push/register/tomotv/1/dev/tok", path(req));
		req.setGlobalParam("en_US", "UTC");
		// With both set, the locale goes before the token and the time zone becomes a query
		// parameter.
		assertEquals("v1/push/register/tomotv/1/dev/en_US/tok?timeZone=UTC", path(req));
	}

	@Test
	public void contentClickBody() {
		ContentClickReq req = new ContentClickReq("tomotv", "1", "dev", "P");
		assertEquals("v1/content/click/tomotv/1/dev/P", path(req));
		ContentClick cc = new ContentClick();
		cc.m_nPakcageId = 4;
		cc.m_nContentIds = new java.util.ArrayList<>(java.util.Arrays.asList(9));
		// Each package id carries its content ids as objects in a nested array; the expected key
		// order is contentIds before packageId.
		assertEquals("{\"packageIds\":[{\"contentIds\":[{\"contentId\":9}],\"packageId\":4}]}", req.getJsonBody(cc));
	}
}
