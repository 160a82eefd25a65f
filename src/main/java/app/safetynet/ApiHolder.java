/*
 * Mutable holder for one ReportSubmitListener, kept in a public field.
 */
package app.safetynet;

import app.api.ReportSubmitListener;

public final class ApiHolder {
    public ReportSubmitListener client;
}
