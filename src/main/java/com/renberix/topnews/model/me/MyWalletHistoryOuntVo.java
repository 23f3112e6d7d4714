/*
 * Holds one page of WalletHistoryItem rows, with the paging state kept as public strings.
 */
package com.renberix.topnews.model.me;

import java.util.List;

/**
 * A page of wallet history. hasNext "true" keeps paging on; pageNo is the page to request next.
 */
public class MyWalletHistoryOuntVo {
    public String hasNext;
    public String pageNo;
    public List<WalletHistoryItem> data;
}
