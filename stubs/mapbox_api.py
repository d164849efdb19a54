#!/usr/bin/env python3
"""Stand-in for the Mapbox web APIs (unreachable here): a small local HTTP server.

GET /geocoding/v5/mapbox.places/{query}.json       forward geocoding over places.json (Geocoding API JSON):
                                                    places whose words hold every word of the query, places
                                                    named by the query first; none for an unknown name.
GET /directions/v5/mapbox/{profile}/{lon,lat;...}  one driving route along the straight line through the
                                                    points: great-circle distance, a duration from the
                                                    profile's speed, polyline6 geometry (Directions API JSON).
Usage: python3 stubs/mapbox_api.py [port]  (default 8765, the port of mapbox_base_url in strings.xml)
"""
import json
import math
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

PLACES = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'places.json'), encoding='utf-8'))
SPEED_M_S = {'driving': 13.9, 'driving-traffic': 11.1, 'cycling': 4.2, 'walking': 1.4}
EARTH_RADIUS_M = 6371008.8


def words(text):
    return re.findall(r'[a-z0-9]+', text.lower())


def geocode(query, limit):
    asked = words(query)
    found = []
    for index, place in enumerate(PLACES):
        name = set(words(place['name']))
        known = name | set(words(place['context']))
        if asked and all(word in known for word in asked):
            found.append((not all(word in name for word in asked), index, place))
    features = []
    for _, index, place in sorted(found, key=lambda row: row[:2])[:limit]:
        center = [place['lon'], place['lat']]
        features.append({
            'id': 'place.%d' % index, 'type': 'Feature', 'place_type': ['poi'], 'relevance': 1,
            'properties': {}, 'text': place['name'], 'place_name': place['name'] + ', ' + place['context'],
            'center': center, 'geometry': {'type': 'Point', 'coordinates': center}})
    return {'type': 'FeatureCollection', 'query': asked, 'features': features, 'attribution': 'local stand-in'}


def distance_m(a, b):
    (lon1, lat1), (lon2, lat2) = [(math.radians(p[0]), math.radians(p[1])) for p in (a, b)]
    h = math.sin((lat2 - lat1) / 2) ** 2 + math.cos(lat1) * math.cos(lat2) * math.sin((lon2 - lon1) / 2) ** 2
    return 2 * EARTH_RADIUS_M * math.asin(math.sqrt(h))


def polyline6(points):
    out, last = [], (0, 0)
    for lon, lat in points:
        now = (round(lat * 1e6), round(lon * 1e6))
        for delta in (now[0] - last[0], now[1] - last[1]):
            value = ~(delta << 1) if delta < 0 else delta << 1
            while value >= 0x20:
                out.append(chr((0x20 | (value & 0x1f)) + 63))
                value >>= 5
            out.append(chr(value + 63))
        last = now
    return ''.join(out)


def directions(profile, coordinates):
    points = [tuple(float(v) for v in pair.split(',')) for pair in coordinates.split(';')]
    if len(points) < 2 or profile not in SPEED_M_S:
        return 422, {'code': 'InvalidInput', 'message': 'Two or more lon,lat points and a known profile needed'}
    speed = SPEED_M_S[profile]
    legs = []
    for a, b in zip(points, points[1:]):
        meters = distance_m(a, b)
        legs.append({'distance': meters, 'duration': meters / speed, 'weight': meters / speed,
                     'summary': '', 'steps': []})
    meters = sum(leg['distance'] for leg in legs)
    route = {'distance': meters, 'duration': meters / speed, 'weight': meters / speed, 'weight_name': 'duration',
             'geometry': polyline6(points), 'legs': legs, 'voiceLocale': 'en'}
    waypoints = [{'name': '', 'location': list(p)} for p in points]
    return 200, {'code': 'Ok', 'routes': [route], 'waypoints': waypoints, 'uuid': 'local'}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        args = parse_qs(url.query)
        geocoding = re.fullmatch(r'/geocoding/v5/mapbox\.places/(.+)\.json', url.path)
        routing = re.fullmatch(r'/directions/v5/mapbox/([a-z-]+)/([^/]+)', url.path)
        try:
            if geocoding:
                status, body = 200, geocode(unquote(geocoding.group(1)), int(args.get('limit', ['5'])[0]))
            elif routing:
                status, body = directions(routing.group(1), unquote(routing.group(2)))
            else:
                status, body = 404, {'message': 'Not Found'}
        except ValueError as error:
            status, body = 422, {'code': 'InvalidInput', 'message': str(error)}
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
