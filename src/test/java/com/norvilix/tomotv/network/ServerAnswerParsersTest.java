/*
 * Feeds literal JSON answers to the response constructors and checks the lists and fields they
 * fill. The category tree is flattened into main, category and mapping lists with display orders
 * taken from array positions; singles and packages keep the server's order; missing optional
 * fields get defaults; and a malformed or wrongly shaped answer leaves only what was read before
 * the fault, or null lists.
 */
package com.norvilix.tomotv.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvilix.tomotv.network.response.CategoryMetaRes;
import com.norvilix.tomotv.network.response.PeriodListRes;
import com.norvilix.tomotv.network.response.ProductMetaRes;
import com.norvilix.tomotv.network.response.SingleAndPackageMetaRes;
import com.norvilix.tomotv.network.response.SosListRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server-answer parsers read an answer into the values the app stores. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerParsersTest {

	@Test
	public void categoryTreeIsFlattenedWithOrders() {
		// One main with two children gives one main, two categories and one mapping per child;
		// package mappings come only from child A's [100,101].
		CategoryMetaRes res = new CategoryMetaRes("[{\"id\":1,\"name\":\"character\",\"backImg\":\"b.png\",\"child\":["
				+ "{\"id\":10,\"name\":\"A\",\"titleImg\":\"t.png\",\"packages\":[100,101]},"
				+ "{\"id\":11,\"name\":\"B\",\"packages\":[]}]}]");
		assertEquals(1, res.m_arrMainList.size());
		assertEquals(2, res.m_arrCategoryList.size());
		assertEquals(1, res.m_arrMain_Category_Mappings.get(1).m_intMainId);
		// Display order is the child's position: B, second in the list, gets 1.
		assertEquals(1, res.m_arrMain_Category_Mappings.get(1).m_intDisplayOrder);
		assertEquals(2, res.m_arrCategory_Package_Mappings.size());
		assertEquals(101, res.m_arrCategory_Package_Mappings.get(1).m_intPackageId);
		assertEquals(1, res.m_arrCategory_Package_Mappings.get(1).m_intDisplayOrder);
	}

	@Test
	public void singlesAndPackagesKeepServerOrder() {
		SingleAndPackageMetaRes res = new SingleAndPackageMetaRes("{\"single\":["
				+ "{\"id\":5,\"modifyDate\":7,\"version\":2,\"title\":\"s\",\"icon\":\"i.png\",\"fileUrl\":\"f.mp4\"}],"
				+ "\"packages\":[{\"id\":100,\"modifyDate\":8,\"title\":\"p\",\"type\":\"A\",\"iap\":3,\"singles\":[6,5]}]}");
		assertEquals("f.mp4", res.m_arrSingleList.get(0).m_strFileUrl);
		// The single sets no event flag, so it reads as "N".
		assertEquals("N", res.m_arrSingleList.get(0).m_strEvtUseYn);
		assertEquals(3, res.m_arrPackageList.get(0).mIapId);
		// Package 100 lists singles [6,5]; the second mapping is single 5 at position 1 and takes
		// the package's type "A".
		assertEquals(5, res.m_arrPackage_Single_MappingList.get(1).m_intSingleId);
		assertEquals(1, res.m_arrPackage_Single_MappingList.get(1).m_intdisplayOrder);
		assertEquals("A", res.m_arrPackage_Single_MappingList.get(1).m_strType);
	}

	@Test
	public void productsPeriodsAndSosItems() {
		ProductMetaRes products = new ProductMetaRes("{\"products\":[{\"id\":3,\"currency\":\"USD\",\"createDate\":1,"
				+ "\"modifyDate\":2,\"price\":4,\"storeIapId\":\"pkg_3\"}],\"categoryProducts\":[]}");
		assertEquals("pkg_3", products.m_arrProductList.get(0).mStoreIapId);
		assertEquals(4f, products.m_arrProductList.get(0).mPrice, 0f);
		// An empty categoryProducts array leaves the category product list null, not empty.
		assertNull(products.m_arrCategoryProductList);

		PeriodListRes periods = new PeriodListRes("[{\"id\":1,\"periodType\":\"M\",\"periodValue\":1,"
				+ "\"price\":{\"id\":9,\"currency\":\"USD\",\"price\":2.99,\"storeIapId\":\"month\"}}]");
		// The period's price is a nested object, read into m_Price with its store IAP id.
		assertEquals(2.99, periods.m_arrPeriodListItems.get(0).m_Price.m_nPrice, 0.001);
		assertEquals("month", periods.m_arrPeriodListItems.get(0).m_Price.m_strStoreIapId);

		SosListRes sos = new SosListRes("[{\"id\":1,\"displayOrder\":2},{\"id\":2,\"displayOrder\":1,\"linkType\":\"PKG\"}]");
		// SOS items are ordered by displayOrder: id 2, with order 1, comes first although listed
		// second.
		assertEquals(2, sos.mSosLists.get(0).mId);
		assertEquals("PKG", sos.mSosLists.get(0).mLinkType);
	}

	@Test
	public void malformedAnswerLeavesWhatWasReadBefore() {
		// the second main lacks its required "child": the first stays, nothing after it is read
		CategoryMetaRes res = new CategoryMetaRes("[{\"id\":1,\"name\":\"a\",\"child\":[]},{\"id\":2,\"name\":\"b\"},"
				+ "{\"id\":3,\"name\":\"c\",\"child\":[]}]");
		// Only the first main is kept, and its empty child list adds no category; the third main
		// is never read.
		assertEquals(1, res.m_arrMainList.size());
		assertTrue(res.m_arrCategoryList.isEmpty());
		// An object where an array is expected leaves the SOS list null.
		assertNull(new SosListRes("{}").mSosLists);
	}
}
