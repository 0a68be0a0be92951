/*
 * Validates a DIOPS form against an XSD chosen from its root element. The source is read into a
 * string once, and that string is parsed to read the ano attribute and to see whether mes is
 * present, which picks the monthly or the quarterly schema. The same text is then checked by a
 * schema validator loaded from the classpath. Any failure before validation starts is rethrown as
 * a SAXException, including a bad ano and a missing XSD.
 */
package br.gov.vellavo.diops.financeiro.wrapper;

import br.gov.vellavo.diops.financeiro.util.MessageUtils;
import br.gov.vellavo.diops.financeiro.util.XmlUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Responsável por validar o formulário DIOPS contra o XSD do seu ano e modelo (trimestral ou mensal).
 *
 */
public class DiopsXmlWrapper {

	private Source source;

	/**
	 * @param source origem do formulário DIOPS
	 */
	public DiopsXmlWrapper(Source source) {
		this.source = source;
	}

	/**
	 * Valida o formulário contra o XSD do ano informado no atributo {@code ano} da raiz, usando o
	 * modelo mensal quando a raiz tem o atributo {@code mes}.
	 * 
	 * @throws SAXException se o formulário não for válido ou não houver XSD para o seu ano e modelo
	 * @throws IOException
	 *
	 */
	public void validarContraXSD() throws SAXException, IOException {
		String xml;
		String xsd;
		Element raiz = null;
		try {
			// The whole text is kept in a String so the parse and the validation below can each
			// open their own StringReader over it.
			xml = XmlUtils.getXmlContent(source);
			raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			// A missing ano attribute gives an empty string, which parseInt rejects. The handler
			// then reports ano.invalido with an empty value, as DiopsXmlWrapperTest expects.
			int ano = Integer.parseInt(raiz.getAttribute("ano"));
			xsd = raiz.hasAttribute("mes") ? XmlUtils.getXSDAddressByAnoMensal(ano) : XmlUtils.getXSDAddressByAno(ano);
		} catch (NumberFormatException e) {
			throw new SAXException(MessageUtils.getErro("ano.invalido", raiz.getAttribute("ano")));
		} catch (Exception e) {
			// Only the message text is passed on, so the cause and its stack trace are not kept in
			// the SAXException.
			throw new SAXException(e.getMessage());
		}

		Schema schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
				.newSchema(DiopsXmlWrapper.class.getClassLoader().getResource(xsd));
		schema.newValidator().validate(new StreamSource(new StringReader(xml)));
	}

}
