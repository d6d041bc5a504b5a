package app.core

/**
 * One request to the http-dns servers: the path, query parameters and headers, whether the answer
 * must be signed, whether the GSLB command header goes along, how the answer is parsed into a
 * result and which results are accepted (a rejected one makes the client try the next server).
 * Its callers name the two hooks differently (parser/converter/parse, checker/resultChecker/validate).
 */
class ServerRequest<RESULT> @JvmOverloads constructor(
    val path: String,
    val checkSign: Boolean = false,
    headers: Map<String, String>? = null,
    params: Map<String, String>? = null,
    val addTapGlsbHeader: Boolean = false
) {
    val headers: MutableMap<String, String> = LinkedHashMap(headers ?: emptyMap())
    val params: MutableMap<String, String> = LinkedHashMap(params ?: emptyMap())

    var responseHandler: ((RequestContext?) -> RESULT?)? = null
        private set
    var resultFilter: ((RESULT?) -> Boolean)? = null
        private set

    fun url(): String = path

    fun addParam(name: String, value: String) = apply { params[name] = value }

    fun addHeader(name: String, value: String) = apply { headers[name] = value }

    fun setParser(parser: (RequestContext?) -> RESULT?): ServerRequest<RESULT> = apply { responseHandler = parser }

    fun setConverter(converter: (RequestContext?) -> RESULT?): ServerRequest<RESULT> = setParser(converter)

    fun parse(parser: (RequestContext?) -> RESULT?): ServerRequest<RESULT> = setParser(parser)

    fun setChecker(checker: (RESULT?) -> Boolean): ServerRequest<RESULT> = apply { resultFilter = checker }

    fun setResultChecker(checker: (RESULT?) -> Boolean): ServerRequest<RESULT> = setChecker(checker)

    fun validate(checker: (RESULT?) -> Boolean): ServerRequest<RESULT> = setChecker(checker)

    override fun toString(): String = "ServerRequest(path=$path, params=$params)"
}
