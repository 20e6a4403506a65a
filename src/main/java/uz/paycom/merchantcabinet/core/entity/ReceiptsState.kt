/*
 * Lists receipt states, each pairing a human-readable description with a numeric code. Gson maps a
 * JSON value to a constant through @SerializedName, while the code drives the state predicates in
 * ReceiptsResult.
 */
package uz.paycom.merchantcabinet.core.entity

import com.google.gson.annotations.SerializedName

enum class ReceiptsState(val description: String, val code: Int) {
    @SerializedName("0")
    CHECK_CREATED("Чек создан", 0),

    @SerializedName("1")
    CHECK_BLOCKED("Чек заблокирован", 1),

    @SerializedName("2")
    BEGIN_DEBIT_OPERATION("Начало дебетовых операций", 2),

    @SerializedName("3")
    PROCESS_PAYMENT("Проводим платеж", 3),

    @SerializedName("4")
    PAYMENT_SUCCESSFUL("Платеж успешно проведен", 4),

    @SerializedName("20")
    DEBIT_ERROR("Одна или несколько дебетовых операций завершились с ошибкой", 20),

    @SerializedName("21")
    CHECK_REFUND("Чек в ожидании возврата", 21),

    @SerializedName("22")
    FORCE_PAYMENT("Принудительная оплата", 22),

    @SerializedName("30")
    WAIT_PAYMENT_COMPLETED("Ожидание завершения оплаты", 30),

    @SerializedName("50")
    PAYMENT_CANCELED("Платеж отклонён", 50),

    UNKNOWN("Неизвестно", 999)
}
