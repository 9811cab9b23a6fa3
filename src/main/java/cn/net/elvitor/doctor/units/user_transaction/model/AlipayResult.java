package cn.net.elvitor.doctor.units.user_transaction.model;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2 (keys resultStatus, result, memo).
 * resultStatus "9000" = paid, "6001" = cancelled by the user.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
