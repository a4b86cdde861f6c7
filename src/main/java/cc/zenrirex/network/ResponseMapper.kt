/*
 * Unwraps a DataResponse into its result for use as an RxJava map function. It throws a typed
 * exception when the device is offline, when the code is not 200, or when the result is null.
 */
package cc.zenrirex.network

import app.util.CommonUtil2
import app.base.network.R
import cc.zenrirex.network.bean.DataResponse
import cc.zenrirex.network.exception.ErrorInfoException
import cc.zenrirex.network.exception.NoNetException
import cc.zenrirex.network.exception.NullDataException
import io.reactivex.functions.Function

// 用于将 DataResponse<T> 映射为泛型 T 的 Mapper
class ResponseMapper(
    // 用于获取 Context
    private val client: HttpClient
) : Function<DataResponse<*>, Any> {
    override fun apply(data: DataResponse<*>): Any {
        // The connectivity check runs first, so an offline device gets NoNetException even when
        // data carries code 200.
        if (!CommonUtil2.isNetworkConnected(HttpClient.contextOf(client))) {
            throw NoNetException(HttpClient.contextOf(client).getString(R.string.no_network))
        }
        // 预先通用错误处理
        if (data.code != 200) {
            throw ErrorInfoException(data.message, data.code)
        }
        // 空值检查
        if (data.result == null) {
            throw NullDataException();
        }
        return data.result!!
    }
}
