/*
 * Splits an "smtp:" or "SMTP:" string into an address, a subject and a body at the first two
 * colons after the prefix, and returns null for any other prefix, including mixed case.
 */
package parser;

import barcode.Result;

/**
 * Parses an "smtp:" URI result, which specifies an email address, sometimes with a subject
 * line and body.
 *
 */
public final class SmtpResultParser extends ResultParser {

    @Override
    public EmailAddressParsedResult parse(Result result) {
        String rawText = ResultParser.getMassagedText(result);
        if (rawText.startsWith("smtp:") || rawText.startsWith("SMTP:")) {
            rawText = rawText.substring(5);
            String subject = null;
            String body = null;
            // Example: "smtp:ADDR:Hi:x:y" gives the address ADDR, the subject Hi and the body x:y;
            // with no colon, subject and body stay null.
            int colonStart = rawText.indexOf(':');
            if (colonStart >= 0) {
                subject = rawText.substring(colonStart + 1);
                rawText = rawText.substring(0, colonStart);
                colonStart = subject.indexOf(':');
                if (colonStart >= 0) {
                    body = subject.substring(colonStart + 1);
                    subject = subject.substring(0, colonStart);
                }
            }
            return new EmailAddressParsedResult(new String[]{rawText}, null, null, subject, body);
        } else {
            return null;
        }
    }

}
