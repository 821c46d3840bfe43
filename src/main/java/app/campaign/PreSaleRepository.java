/*
 * Signs and issues the presale requests declared in PreSaleApi. Each public method copies its
 * arguments into a string map under the same names the interface sends them as. It then passes
 * that map to RequestSigner.sign with false and forwards the resulting sign, client and timestamp
 * as headers, together with the raw arguments, to the matching service call. Callers receive the
 * ApiCall returned by the service.
 */
package app.campaign;

import http.RawResponse;

import com.torbedor.iReader.active.bean.PreSaleInfoBean;
import com.torbedor.iReader.nativeBookStore.model.Result;

import java.util.HashMap;
import java.util.Map;

import network.BaseApiRepository;
import api.RequestSigner;
import network.SignedHeaders;
import api.ApiCall;

/**
 * 預售網絡層
 */
public class PreSaleRepository extends BaseApiRepository<PreSaleApi> {

    /**
     * 預售商品列表
     */
    public ApiCall<RawResponse> fetchPreSaleList(int current_page,  int page_size) {
        // Ints are stored as decimal strings; for example, page 2 becomes "2", the same text the
        // query carries.
        Map<String, String> params = new HashMap<>();
        params.put("current_page", String.valueOf(current_page));
        params.put("page_size", String.valueOf(page_size));
        // Only the entries in this map reach the signer, so a query parameter left out of it is
        // not part of the signed input.
        SignedHeaders signedHeaders = RequestSigner.sign(false,params);
        return getService().getPreSaleList(
                signedHeaders.sign,
                signedHeaders.client,
                signedHeaders.timestamp, current_page, page_size
        );
    }

    /**
     * 預售商品詳情
     */
    public ApiCall<Result<PreSaleInfoBean>> fetchPreSaleInfo(String id, String book_id) {
        // Same map-then-sign sequence, keyed by id and book_id.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("book_id", String.valueOf(book_id));
        SignedHeaders signedHeaders = RequestSigner.sign(false,params);
        return getService().getPreSaleInfo(
                signedHeaders.sign,
                signedHeaders.client,
                signedHeaders.timestamp, id, book_id
        );
    }


    /**
     * 預售商品 確認預購
     */
    public ApiCall<RawResponse> submitPreOrder(String bookId, String bookName, String voucher) {
        // Form fields go through the same signing as query parameters; the voucher is stored
        // without conversion.
        Map<String, String> params = new HashMap<>();
        params.put("book_id", String.valueOf(bookId));
        params.put("book_name", String.valueOf(bookName));
        params.put( "voucher", voucher);
        SignedHeaders signedHeaders = RequestSigner.sign(false,params);
        return getService().preOrder(
                signedHeaders.sign,
                signedHeaders.client,
                signedHeaders.timestamp, bookId,bookName,voucher
        );
    }


    /**
     * Supplies the interface type the base repository works with for getService().
     */
    @Override
    public Class<PreSaleApi> getApiClass() {
        return PreSaleApi.class;
    }

}
