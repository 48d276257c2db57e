import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Zaehlt Anzahl von Tags auf einem SAX Parser.
 * 
 * Derzeit Elemente,:
 *  Patient
 *  Therapeut
 *  Termin
 */
public class CountTag extends DefaultHandler{

    /**
     * Anzahl an Patienten
     */
    public int patientenAnzahl;

    /**
     * Anzahl an Therapeuten
     */
    public int therapeutenAnzahl;

    /**
     * Anzahl an Terminen
     */
    public int terminAnzahl;

    /**
     * Der Tag nach dem wir suchen.
     */
    public static final String strPatient = "Patient";
	       
    /**
     * Der Tag nach dem wir suchen.
     */
    public static final String strTherapeut = "Therapeut";
    
    /**
     * Der Tag nach dem wir suchen.
     */
    public static final String strTermin = "Termin";
    
    /**
     * Konstruktor, es wird eine Datei uebergeben, welche dann
     * analysiert wird.
     * 
     * @param f die zu analysierende Datei
     */
    CountTag (File f) {        
             	
        // Each tag gets its own factory and a full parse, so the file is read three times.
        SAXParserFactory patientFactory = SAXParserFactory.newInstance();
        // Validation is on, so the file is checked against its declared DTD while being parsed.
        patientFactory.setValidating(true);
        
        try {

            // External general entities are not resolved while this file is parsed.
            patientFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            SAXParser parser = patientFactory.newSAXParser();
            // Der Handler der sich beim Parser anmeldet muss eine Instanz von DefaultHandler sein
        	CountTagHandler patientHandler = new CountTagHandler(strPatient);
            // Only elements named Patient are counted in this pass.
            parser.parse(f, patientHandler);
            patientenAnzahl = patientHandler.count;
        
        }
        catch (ParserConfigurationException e) {
            // On any failure the error is printed and the count stays 0; the next pass still runs.
            System.out.println("Could not create that parser.");
            System.out.println (e.getMessage());
        }
        catch (SAXException e) {
            System.out.println("Problem with the SAX parser.");
            System.out.println (e.getMessage());
        }
        catch (IOException e) {
            System.out.println("Error reading file.");
            System.out.println (e.getMessage());
        }			

        // Second full parse of the same file, counting only Therapeut elements.
        SAXParserFactory therapeutFactory = SAXParserFactory.newInstance();
        therapeutFactory.setValidating(true);
        
        try {

            // The same entity setting as the first pass applies here.
            therapeutFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            SAXParser parser = therapeutFactory.newSAXParser();
            // Der Handler der sich beim Parser anmeldet muss eine Instanz von DefaultHandler sein
        	CountTagHandler therapeutHandler = new CountTagHandler(strTherapeut);
            parser.parse(f, therapeutHandler);
            therapeutenAnzahl = therapeutHandler.count;
        
        }
        catch (ParserConfigurationException e) {
            // A failure here leaves therapeutenAnzahl at 0 and does not affect the patient count.
            System.out.println("Could not create that parser.");
            System.out.println (e.getMessage());
        }
        catch (SAXException e) {
            System.out.println("Problem with the SAX parser.");
            System.out.println (e.getMessage());
        }
        catch (IOException e) {
            System.out.println("Error reading file.");
            System.out.println (e.getMessage());
        }			
        
        // Third full parse, counting only Termin elements.
        SAXParserFactory terminFactory = SAXParserFactory.newInstance();
        terminFactory.setValidating(true);
        
        try {

            // The same entity setting as the first two passes applies here.
            terminFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            SAXParser parser = terminFactory.newSAXParser();
            // Der Handler der sich beim Parser anmeldet muss eine Instanz von DefaultHandler sein
        	CountTagHandler terminHandler = new CountTagHandler(strTermin);
            parser.parse(f, terminHandler);
            terminAnzahl = terminHandler.count;
        
        }
        catch (ParserConfigurationException e) {
            // A failure here leaves terminAnzahl at 0; counts from the earlier passes are kept.
            System.out.println("Could not create that parser.");
            System.out.println (e.getMessage());
        }
        catch (SAXException e) {
            System.out.println("Problem with the SAX parser.");
            System.out.println (e.getMessage());
        }
        catch (IOException e) {
            System.out.println("Error reading file.");
            System.out.println (e.getMessage());
        }
        
    }; // CountTag (File f)
    
}; // public class CountTag extends DefaultHandler
