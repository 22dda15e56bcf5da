package com.obroren.da;

import java.util.List;

/** The answer to one operation sent inside a transaction. */
public class TransactionResponse {
    private String transactionId;
    private List<DTO> dtos;

    public TransactionResponse(String transactionId, List<DTO> dtos) {
        this.transactionId = transactionId;
        this.dtos = dtos;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public List<DTO> getDtos() {
        return dtos;
    }
}
