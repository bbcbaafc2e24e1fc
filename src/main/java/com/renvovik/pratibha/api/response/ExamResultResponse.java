package com.renvovik.pratibha.api.response;

/**
 * Gson model of the declared exam results (apis/exam/declareResult): the same shape as the contest results, each
 * Data entry naming a result and linking its PDF.
 */
public class ExamResultResponse extends CotestResultResponse {
}
