package app.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.Socket;

/**
 * Sends a report over raw SMTP to a fixed host and recipient. Every reply is checked against its
 * expected code.
 */
public class BugReportMailer {

    public static void sendMail(final String sender,final String subject,final String message) throws IOException {

        // retrieve the local host name
        final String domainName=InetAddress.getLocalHost().getHostName();

        // create a new socket connection on port 25 (SMTP standard)
        final Socket socket=new Socket("smtp.mailhost.example",25);

        // open reader/writer streams to enable communicating with the mail host
        final BufferedReader mailHostReader=new BufferedReader(new InputStreamReader(socket.getInputStream()));
        final PrintStream mailHostWriter=new PrintStream(socket.getOutputStream());

        // skip the continuation lines of the greeting
        String response=readResponse(mailHostReader,"220");
        // A dash in the fourth column marks a multi-line 220 reply, for example "220-". Reading
        // continues until the final line.
        while(response.indexOf('-')==3) {
            response=readResponse(mailHostReader,"220");
        }

        // send HELO message
        mailHostWriter.println("HELO "+domainName);
        mailHostWriter.flush();
        readResponse(mailHostReader,"250");

        // send MAIL message
        mailHostWriter.println("MAIL FROM: "+singleLine(sender));
        mailHostWriter.flush();
        readResponse(mailHostReader,"250");

        // send RCPT message
        mailHostWriter.println("RCPT TO: reports@mailhost.example");
        mailHostWriter.flush();
        readResponse(mailHostReader,"250");

        // send DATA message
        mailHostWriter.println("DATA");
        mailHostWriter.flush();
        readResponse(mailHostReader,"354");

        // enter the message header
        mailHostWriter.println("From: "+singleLine(sender));
        mailHostWriter.println("To: reports@mailhost.example");
        mailHostWriter.println("Subject: "+singleLine(subject));
        mailHostWriter.println("User-Agent: Simple Cindy SendMail");

        // send to the message content to the mail host
        mailHostWriter.println("");
        // The body is dot-stuffed, so a line of only "." cannot end DATA early.
        mailHostWriter.println(stuffDots(message));

        // send terminating event and retrieve the last server response
        mailHostWriter.println(".");
        mailHostWriter.flush();
        readResponse(mailHostReader,"250");

        // send QUIT message
        mailHostWriter.println("QUIT");
        mailHostWriter.flush();

        // close the socket and streams
        mailHostWriter.close();
        mailHostReader.close();
        socket.close();
    }

    // Keeps a value on one line so it cannot add commands or header lines.
    private static String singleLine(final String value) {
        // Both CR and LF become spaces. Null is passed through.
        return value==null ? null : value.replace('\r',' ').replace('\n',' ');
    }

    // Doubles leading dots so a line with a single dot does not end the message early.
    private static String stuffDots(final String text) {
        if(text==null) {
            return null;
        }
        // Turns "a\n.b" into "a\n..b". A leading dot at the very start is handled on the next
        // line.
        final String stuffed=text.replace("\n.","\n..");
        return stuffed.startsWith(".") ? "."+stuffed : stuffed;
    }

    private static String readResponse(final BufferedReader reader,final String expectedCode) throws IOException {

        final String response=reader.readLine();

        // A prefix check only, so "2500" would also match "250".
        if(!response.startsWith(expectedCode)) {

            // we got the wrong response, throw protocol exception
            throw new ProtocolException(response);

        } else {

            // we received the expected response, return it
            return response;
        }
    }
}
