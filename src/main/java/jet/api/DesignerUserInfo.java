package jet.api;

/**
 * What a DesignerFactory knows of the user it makes designers for; handed to each Designer.
 */
public class DesignerUserInfo {
}
