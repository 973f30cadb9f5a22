package jet.client.api;

/**
 * A command that the report server refused: the message is the text the server answered with.
 */
public class JRResponseException extends Exception
{
    public JRResponseException(String message)
    {
        super(message);
    }
}
