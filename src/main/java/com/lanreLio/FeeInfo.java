/*
 * Parses the fee asset once, at construction, into the root's appname and a list of items, each
 * with id, price, pay code and description; getFeeItem then finds an item by id and price
 * together.
 */
package com.lanreLio;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The fee data asset: <feedata appname="..."><item id="" price="" code="" desc=""/>...</feedata> */
public class FeeInfo {
    private final String mAppName;
    private final List<FeeItem> mFeeItems = new ArrayList<FeeItem>();

    public FeeInfo(InputStream in) throws Exception {
        // Parse errors propagate to the caller, and a missing id or price makes parseInt throw.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        mAppName = root.getAttribute("appname");
        NodeList items = root.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            mFeeItems.add(new FeeItem((Element) items.item(i)));
        }
    }

    public String getAppName() {
        return mAppName;
    }

    /**
     * Linear search; on duplicates the first match wins, and a known id at another price gives
     * null.
     */
    public FeeItem getFeeItem(int payId, int price) {
        for (FeeItem item : mFeeItems) {
            if (item.mId == payId && item.mPrice == price) {
                return item;
            }
        }
        return null;
    }

    public static class FeeItem {
        private final int mId;
        private final int mPrice;
        private final String mPayCode;
        private final String mPayDesc;

        FeeItem(Element e) {
            mId = Integer.parseInt(e.getAttribute("id"));
            mPrice = Integer.parseInt(e.getAttribute("price"));
            mPayCode = e.getAttribute("code");
            mPayDesc = e.getAttribute("desc");
        }

        public String getPayCode() {
            return mPayCode;
        }

        public String getPayDesc() {
            return mPayDesc;
        }
    }
}
