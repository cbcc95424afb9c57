/*
 * Holds the operator list returned by the operator lookup. Gson fills TopupOperators from the JSON
 * key of the same name, and IMTUActivity reads it through getTopupOperators.
 */
package main.imtu;

import java.util.LinkedList;

public class IMTUApiResponse {

    public IMTUApiResponse() {
    }

    public IMTUApiResponse(LinkedList<Operator> topupOperators) {
        TopupOperators = topupOperators;
    }

    private LinkedList<Operator> TopupOperators;


    public LinkedList<Operator> getTopupOperators() {
        return TopupOperators;
    }

    public void setTopupOperators(LinkedList<Operator> topupOperators) {
        TopupOperators = topupOperators;
    }
}
