package app.card

/**
 * Keys of the card service's reply bundle, as CardServiceProxy reads them. The service's side is not
 * in the tree; chosen here: each key is its constant's name in lower case.
 */
internal object CardConstants {
    const val KEY_RESPONSE_CODE = "key_response_code"
    const val KEY_CARD_JSON_LIST_STRING = "key_card_json_list_string"
    const val KEY_CARD_JSON_LIST = "key_card_json_list"
    const val KEY_CARD_RESPONSE_FAIL_MSG = "key_card_response_fail_msg"
    const val KEY_CARD_RESPONSE_BUNDLE = "key_card_response_bundle"
}
